/*
 * Builds ConversationsViewModel instances for Dagger from three stored providers, one per
 * constructor argument. Each get() call resolves all three and passes them through newInstance in
 * the order Api, SocketManager, UserRepository.
 */
package com.valtavex.ui.messages;

import com.valtavex.core.data.UserRepository;
import com.valtavex.core.network.Api;
import com.valtavex.core.realtime.SocketManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationsViewModel_Factory implements Factory<ConversationsViewModel> {
  private final Provider<Api> apiProvider;

  private final Provider<SocketManager> socketProvider;

  private final Provider<UserRepository> usersProvider;

  public ConversationsViewModel_Factory(Provider<Api> apiProvider,
      Provider<SocketManager> socketProvider, Provider<UserRepository> usersProvider) {
    this.apiProvider = apiProvider;
    this.socketProvider = socketProvider;
    this.usersProvider = usersProvider;
  }

  @Override
  public ConversationsViewModel get() {
    // Providers are resolved on every call, so each get() builds a new view model; whether the
    // socket or repository is shared across view models depends only on those providers.
    return newInstance(apiProvider.get(), socketProvider.get(), usersProvider.get());
  }

  public static ConversationsViewModel_Factory create(Provider<Api> apiProvider,
      Provider<SocketManager> socketProvider, Provider<UserRepository> usersProvider) {
    return new ConversationsViewModel_Factory(apiProvider, socketProvider, usersProvider);
  }

  /**
   * Takes already-resolved dependencies and calls the constructor, with the same parameter order
   * get() relies on.
   */
  public static ConversationsViewModel newInstance(Api api, SocketManager socket,
      UserRepository users) {
    return new ConversationsViewModel(api, socket, users);
  }
}
