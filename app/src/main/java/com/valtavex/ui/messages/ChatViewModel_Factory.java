/*
 * Builds ChatViewModel instances for Dagger from four stored providers, one per constructor
 * argument, including a SavedStateHandle. Each get() call resolves all four and passes them
 * through newInstance in the order Api, SocketManager, UserRepository, SavedStateHandle.
 */
package com.valtavex.ui.messages;

import androidx.lifecycle.SavedStateHandle;

import com.valtavex.core.data.UserRepository;
import com.valtavex.core.network.Api;
import com.valtavex.core.realtime.SocketManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  private final Provider<Api> apiProvider;

  private final Provider<SocketManager> socketProvider;

  private final Provider<UserRepository> usersProvider;

  /**
   * Resolved like the other providers on each get(), so every new ChatViewModel receives whichever
   * SavedStateHandle this provider returns at that moment.
   */
  private final Provider<SavedStateHandle> savedProvider;

  public ChatViewModel_Factory(Provider<Api> apiProvider, Provider<SocketManager> socketProvider,
      Provider<UserRepository> usersProvider, Provider<SavedStateHandle> savedProvider) {
    this.apiProvider = apiProvider;
    this.socketProvider = socketProvider;
    this.usersProvider = usersProvider;
    this.savedProvider = savedProvider;
  }

  @Override
  public ChatViewModel get() {
    // Arguments are positional, so the order of these calls must match the newInstance and
    // ChatViewModel constructor parameters; each call builds a new view model.
    return newInstance(apiProvider.get(), socketProvider.get(), usersProvider.get(), savedProvider.get());
  }

  public static ChatViewModel_Factory create(Provider<Api> apiProvider,
      Provider<SocketManager> socketProvider, Provider<UserRepository> usersProvider,
      Provider<SavedStateHandle> savedProvider) {
    return new ChatViewModel_Factory(apiProvider, socketProvider, usersProvider, savedProvider);
  }

  public static ChatViewModel newInstance(Api api, SocketManager socket, UserRepository users,
      SavedStateHandle saved) {
    return new ChatViewModel(api, socket, users, saved);
  }
}
