/*
 * Creates AuthViewModel objects from providers of Api, SessionStore and UserRepository. create()
 * keeps the providers unresolved; get() asks each one once per call and hands the results to
 * newInstance in constructor order, so every get() yields a new view model.
 */
package com.valtavex.ui.auth;

import com.valtavex.core.data.SessionStore;
import com.valtavex.core.data.UserRepository;
import com.valtavex.core.network.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<Api> apiProvider;

  private final Provider<SessionStore> sessionProvider;

  private final Provider<UserRepository> usersProvider;

  public AuthViewModel_Factory(Provider<Api> apiProvider, Provider<SessionStore> sessionProvider,
      Provider<UserRepository> usersProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
    this.usersProvider = usersProvider;
  }

  @Override
  public AuthViewModel get() {
    // The three argument types all differ, so passing them in the wrong order would fail to
    // compile rather than silently swap dependencies.
    return newInstance(apiProvider.get(), sessionProvider.get(), usersProvider.get());
  }

  public static AuthViewModel_Factory create(Provider<Api> apiProvider,
      Provider<SessionStore> sessionProvider, Provider<UserRepository> usersProvider) {
    return new AuthViewModel_Factory(apiProvider, sessionProvider, usersProvider);
  }

  /**
   * Being static, this lets code that already holds resolved dependencies build the view model
   * without creating a factory.
   */
  public static AuthViewModel newInstance(Api api, SessionStore session, UserRepository users) {
    return new AuthViewModel(api, session, users);
  }
}
