/*
 * Builds CommunityViewModel objects for the dependency graph from four providers: Api,
 * UserRepository, SoundManager and SocketManager. create() keeps them unresolved until needed, and
 * get() resolves all four and passes them to newInstance, which calls the constructor in the same
 * order.
 */
package com.valtavex.ui.community;

import com.valtavex.core.audio.SoundManager;
import com.valtavex.core.data.UserRepository;
import com.valtavex.core.network.Api;
import com.valtavex.core.realtime.SocketManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommunityViewModel_Factory implements Factory<CommunityViewModel> {
  private final Provider<Api> apiProvider;

  private final Provider<UserRepository> usersProvider;

  private final Provider<SoundManager> soundProvider;

  private final Provider<SocketManager> socketProvider;

  public CommunityViewModel_Factory(Provider<Api> apiProvider, Provider<UserRepository> usersProvider,
      Provider<SoundManager> soundProvider, Provider<SocketManager> socketProvider) {
    this.apiProvider = apiProvider;
    this.usersProvider = usersProvider;
    this.soundProvider = soundProvider;
    this.socketProvider = socketProvider;
  }

  @Override
  public CommunityViewModel get() {
    // Each call creates a new CommunityViewModel, while whether the four dependencies are shared
    // between calls depends on how their providers are scoped.
    return newInstance(apiProvider.get(), usersProvider.get(), soundProvider.get(), socketProvider.get());
  }

  public static CommunityViewModel_Factory create(Provider<Api> apiProvider,
      Provider<UserRepository> usersProvider, Provider<SoundManager> soundProvider,
      Provider<SocketManager> socketProvider) {
    return new CommunityViewModel_Factory(apiProvider, usersProvider, soundProvider, socketProvider);
  }

  /**
   * Static so callers that already hold resolved dependencies can build the view model without
   * creating a factory instance.
   */
  public static CommunityViewModel newInstance(Api api, UserRepository users, SoundManager sound,
      SocketManager socket) {
    return new CommunityViewModel(api, users, sound, socket);
  }
}
