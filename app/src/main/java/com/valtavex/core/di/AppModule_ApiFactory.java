/*
 * Supplies the Api by calling AppModule.INSTANCE.api with an OkHttpClient and a Json, both read
 * from their providers on each get() call.
 */
package com.valtavex.core.di;

import com.valtavex.core.network.Api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

public final class AppModule_ApiFactory implements Factory<Api> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Json> jsonProvider;

  public AppModule_ApiFactory(Provider<OkHttpClient> clientProvider, Provider<Json> jsonProvider) {
    this.clientProvider = clientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Api get() {
    return api(clientProvider.get(), jsonProvider.get());
  }

  public static AppModule_ApiFactory create(Provider<OkHttpClient> clientProvider,
      Provider<Json> jsonProvider) {
    return new AppModule_ApiFactory(clientProvider, jsonProvider);
  }

  public static Api api(OkHttpClient client, Json json) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers of get() never receive a null Api.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.api(client, json));
  }
}
