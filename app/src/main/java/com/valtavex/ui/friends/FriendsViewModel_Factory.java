/*
 * Builds a new FriendsViewModel on every get() call. The constructor only stores one provider for
 * each dependency. get() asks each provider for a value and passes the values to newInstance,
 * which calls the view model's constructor. The static create and newInstance let callers build
 * the factory or the view model directly.
 */
package com.valtavex.ui.friends;

import com.valtavex.core.data.UserRepository;
import com.valtavex.core.network.Api;
import com.valtavex.core.realtime.SocketManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FriendsViewModel_Factory implements Factory<FriendsViewModel> {
  private final Provider<Api> apiProvider;

  private final Provider<UserRepository> usersProvider;

  private final Provider<SocketManager> socketProvider;

  public FriendsViewModel_Factory(Provider<Api> apiProvider,
      Provider<UserRepository> usersProvider, Provider<SocketManager> socketProvider) {
    this.apiProvider = apiProvider;
    this.usersProvider = usersProvider;
    this.socketProvider = socketProvider;
  }

  @Override
  public FriendsViewModel get() {
    // Providers are queried left to right, Api first and SocketManager last, matching the
    // parameter order of newInstance and the FriendsViewModel constructor.
    return newInstance(apiProvider.get(), usersProvider.get(), socketProvider.get());
  }

  public static FriendsViewModel_Factory create(Provider<Api> apiProvider,
      Provider<UserRepository> usersProvider, Provider<SocketManager> socketProvider) {
    return new FriendsViewModel_Factory(apiProvider, usersProvider, socketProvider);
  }

  public static FriendsViewModel newInstance(Api api, UserRepository users, SocketManager socket) {
    return new FriendsViewModel(api, users, socket);
  }
}
