/*
 * Supplies the OkHttpClient by passing the SessionStore from its provider to
 * AppModule.INSTANCE.okHttp each time get() is called.
 */
package com.valtavex.core.di;

import com.valtavex.core.data.SessionStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_OkHttpFactory implements Factory<OkHttpClient> {
  private final Provider<SessionStore> sessionProvider;

  public AppModule_OkHttpFactory(Provider<SessionStore> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  @Override
  public OkHttpClient get() {
    return okHttp(sessionProvider.get());
  }

  public static AppModule_OkHttpFactory create(Provider<SessionStore> sessionProvider) {
    return new AppModule_OkHttpFactory(sessionProvider);
  }

  public static OkHttpClient okHttp(SessionStore session) {
    // A null return from the module method fails here with a NullPointerException instead of being
    // handed on to dependents.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.okHttp(session));
  }
}
