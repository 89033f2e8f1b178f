/*
 * Creates PartyViewModel objects for injection. get resolves the four stored providers and passes
 * them, in the order Api, UserRepository, SoundManager, SocketManager, to newInstance, which calls
 * the constructor. create wraps a given set of providers in a new factory.
 */
package com.valtavex.ui.party;

import com.valtavex.core.audio.SoundManager;
import com.valtavex.core.data.UserRepository;
import com.valtavex.core.network.Api;
import com.valtavex.core.realtime.SocketManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PartyViewModel_Factory implements Factory<PartyViewModel> {
  private final Provider<Api> apiProvider;

  private final Provider<UserRepository> usersProvider;

  private final Provider<SoundManager> soundProvider;

  private final Provider<SocketManager> socketProvider;

  /**
   * Holding providers rather than values defers building each dependency until get is called.
   */
  public PartyViewModel_Factory(Provider<Api> apiProvider, Provider<UserRepository> usersProvider,
      Provider<SoundManager> soundProvider, Provider<SocketManager> socketProvider) {
    this.apiProvider = apiProvider;
    this.usersProvider = usersProvider;
    this.soundProvider = soundProvider;
    this.socketProvider = socketProvider;
  }

  @Override
  public PartyViewModel get() {
    // Every call resolves each provider afresh, so whether two PartyViewModels share a dependency
    // is decided by that provider's scope, not by this factory.
    return newInstance(apiProvider.get(), usersProvider.get(), soundProvider.get(), socketProvider.get());
  }

  public static PartyViewModel_Factory create(Provider<Api> apiProvider,
      Provider<UserRepository> usersProvider, Provider<SoundManager> soundProvider,
      Provider<SocketManager> socketProvider) {
    return new PartyViewModel_Factory(apiProvider, usersProvider, soundProvider, socketProvider);
  }

  public static PartyViewModel newInstance(Api api, UserRepository users, SoundManager sound,
      SocketManager socket) {
    return new PartyViewModel(api, users, sound, socket);
  }
}
