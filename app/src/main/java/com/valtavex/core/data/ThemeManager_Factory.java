/*
 * Produces ThemeManager objects from three providers: get() reads the Api, SessionStore and Json
 * providers in that order and passes the results to newInstance, which calls the ThemeManager
 * constructor in the same order.
 */
package com.valtavex.core.data;

import com.valtavex.core.network.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class ThemeManager_Factory implements Factory<ThemeManager> {
  private final Provider<Api> apiProvider;

  private final Provider<SessionStore> sessionProvider;

  private final Provider<Json> jsonProvider;

  /**
   * Only stores the providers; none is queried until get() runs, so building this factory does not
   * touch the dependencies.
   */
  public ThemeManager_Factory(Provider<Api> apiProvider, Provider<SessionStore> sessionProvider,
      Provider<Json> jsonProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public ThemeManager get() {
    return newInstance(apiProvider.get(), sessionProvider.get(), jsonProvider.get());
  }

  public static ThemeManager_Factory create(Provider<Api> apiProvider,
      Provider<SessionStore> sessionProvider, Provider<Json> jsonProvider) {
    return new ThemeManager_Factory(apiProvider, sessionProvider, jsonProvider);
  }

  public static ThemeManager newInstance(Api api, SessionStore session, Json json) {
    return new ThemeManager(api, session, json);
  }
}
