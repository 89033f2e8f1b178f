package com.valtavex.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.serialization.json.Json;

/**
 * Delegates to the AppModule singleton; the Json needs no dependencies.
 */
public final class AppModule_JsonFactory implements Factory<Json> {
  @Override
  public Json get() {
    return json();
  }

  public static AppModule_JsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Json json() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.json());
  }

  private static final class InstanceHolder {
    static final AppModule_JsonFactory INSTANCE = new AppModule_JsonFactory();
  }
}
