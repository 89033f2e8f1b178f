/*
 * Builds SocketManager objects for the dependency graph: create() stores a SessionStore provider
 * without resolving it, and get() asks that provider for a session on each call and passes it to
 * newInstance, which calls the constructor.
 */
package com.valtavex.core.realtime;

import com.valtavex.core.data.SessionStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SocketManager_Factory implements Factory<SocketManager> {
  private final Provider<SessionStore> sessionProvider;

  public SocketManager_Factory(Provider<SessionStore> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  @Override
  public SocketManager get() {
    return newInstance(sessionProvider.get());
  }

  public static SocketManager_Factory create(Provider<SessionStore> sessionProvider) {
    return new SocketManager_Factory(sessionProvider);
  }

  public static SocketManager newInstance(SessionStore session) {
    return new SocketManager(session);
  }
}
