/*
 * Builds UserRepository objects from four dependencies: an Api, a SessionStore, a SocketManager
 * and a Json instance. get() queries each provider once, in argument order, and hands the values
 * to newInstance, which calls the UserRepository constructor; create() and the constructor only
 * store the providers.
 */
package com.valtavex.core.data;

import com.valtavex.core.network.Api;
import com.valtavex.core.realtime.SocketManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<Api> apiProvider;

  private final Provider<SessionStore> sessionProvider;

  private final Provider<SocketManager> socketProvider;

  private final Provider<Json> jsonProvider;

  public UserRepository_Factory(Provider<Api> apiProvider, Provider<SessionStore> sessionProvider,
      Provider<SocketManager> socketProvider, Provider<Json> jsonProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
    this.socketProvider = socketProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public UserRepository get() {
    // Arguments are evaluated left to right, so if a provider throws, the later providers are not
    // queried and no UserRepository is built.
    return newInstance(apiProvider.get(), sessionProvider.get(), socketProvider.get(), jsonProvider.get());
  }

  public static UserRepository_Factory create(Provider<Api> apiProvider,
      Provider<SessionStore> sessionProvider, Provider<SocketManager> socketProvider,
      Provider<Json> jsonProvider) {
    return new UserRepository_Factory(apiProvider, sessionProvider, socketProvider, jsonProvider);
  }

  public static UserRepository newInstance(Api api, SessionStore session, SocketManager socket,
      Json json) {
    return new UserRepository(api, session, socket, json);
  }
}
