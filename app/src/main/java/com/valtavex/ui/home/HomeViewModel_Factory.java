/*
 * Builds a new HomeViewModel on every get() call. The constructor only stores the providers for
 * UserRepository, Api and SocketManager. get() asks each provider for a value and passes the
 * values to newInstance, which calls the view model's constructor. The static create and
 * newInstance let callers build the factory or the view model directly.
 */
package com.valtavex.ui.home;

import com.valtavex.core.data.UserRepository;
import com.valtavex.core.network.Api;
import com.valtavex.core.realtime.SocketManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<UserRepository> usersProvider;

  private final Provider<Api> apiProvider;

  private final Provider<SocketManager> socketProvider;

  public HomeViewModel_Factory(Provider<UserRepository> usersProvider, Provider<Api> apiProvider,
      Provider<SocketManager> socketProvider) {
    this.usersProvider = usersProvider;
    this.apiProvider = apiProvider;
    this.socketProvider = socketProvider;
  }

  @Override
  public HomeViewModel get() {
    // Unlike the other view model factories, UserRepository comes before Api here. The argument
    // order must match newInstance and the HomeViewModel constructor.
    return newInstance(usersProvider.get(), apiProvider.get(), socketProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<UserRepository> usersProvider,
      Provider<Api> apiProvider, Provider<SocketManager> socketProvider) {
    return new HomeViewModel_Factory(usersProvider, apiProvider, socketProvider);
  }

  public static HomeViewModel newInstance(UserRepository users, Api api, SocketManager socket) {
    return new HomeViewModel(users, api, socket);
  }
}
