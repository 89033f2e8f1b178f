/*
 * Builds DuelLobbyViewModel objects from five providers: Api, UserRepository, SocketManager,
 * SoundManager and a SavedStateHandle. create() stores the providers unresolved. get() resolves
 * each on every call and forwards them to newInstance, which calls the constructor with the same
 * argument order.
 */
package com.valtavex.ui.duel;

import androidx.lifecycle.SavedStateHandle;

import com.valtavex.core.audio.SoundManager;
import com.valtavex.core.data.UserRepository;
import com.valtavex.core.network.Api;
import com.valtavex.core.realtime.SocketManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DuelLobbyViewModel_Factory implements Factory<DuelLobbyViewModel> {
  private final Provider<Api> apiProvider;

  private final Provider<UserRepository> usersProvider;

  private final Provider<SocketManager> socketProvider;

  private final Provider<SoundManager> soundProvider;

  /**
   * Resolved per get() call like the others, so each view model receives whichever handle the
   * provider returns at that moment.
   */
  private final Provider<SavedStateHandle> savedProvider;

  public DuelLobbyViewModel_Factory(Provider<Api> apiProvider, Provider<UserRepository> usersProvider,
      Provider<SocketManager> socketProvider, Provider<SoundManager> soundProvider,
      Provider<SavedStateHandle> savedProvider) {
    this.apiProvider = apiProvider;
    this.usersProvider = usersProvider;
    this.socketProvider = socketProvider;
    this.soundProvider = soundProvider;
    this.savedProvider = savedProvider;
  }

  @Override
  public DuelLobbyViewModel get() {
    // Socket precedes sound here, unlike in CommunityViewModel_Factory, because the order follows
    // this view model's constructor.
    return newInstance(apiProvider.get(), usersProvider.get(), socketProvider.get(), soundProvider.get(), savedProvider.get());
  }

  public static DuelLobbyViewModel_Factory create(Provider<Api> apiProvider,
      Provider<UserRepository> usersProvider, Provider<SocketManager> socketProvider,
      Provider<SoundManager> soundProvider, Provider<SavedStateHandle> savedProvider) {
    return new DuelLobbyViewModel_Factory(apiProvider, usersProvider, socketProvider, soundProvider, savedProvider);
  }

  /**
   * Static so already-resolved dependencies can build the view model directly, without a factory
   * instance.
   */
  public static DuelLobbyViewModel newInstance(Api api, UserRepository users, SocketManager socket,
      SoundManager sound, SavedStateHandle saved) {
    return new DuelLobbyViewModel(api, users, socket, sound, saved);
  }
}
