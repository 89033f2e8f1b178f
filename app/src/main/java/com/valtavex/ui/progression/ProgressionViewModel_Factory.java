/*
 * Creates ProgressionViewModel instances. get resolves five held providers (Api, UserRepository,
 * ThemeManager, SoundManager, SocketManager) and passes them through newInstance to the
 * constructor. The static create wraps a set of providers in a new factory, and newInstance serves
 * callers that already hold the dependencies.
 */
package com.valtavex.ui.progression;

import com.valtavex.core.audio.SoundManager;
import com.valtavex.core.data.ThemeManager;
import com.valtavex.core.data.UserRepository;
import com.valtavex.core.network.Api;
import com.valtavex.core.realtime.SocketManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProgressionViewModel_Factory implements Factory<ProgressionViewModel> {
  private final Provider<Api> apiProvider;

  private final Provider<UserRepository> usersProvider;

  private final Provider<ThemeManager> themesProvider;

  private final Provider<SoundManager> soundProvider;

  private final Provider<SocketManager> socketProvider;

  /**
   * Providers are kept unresolved, deferring the construction of every dependency until get runs.
   */
  public ProgressionViewModel_Factory(Provider<Api> apiProvider,
      Provider<UserRepository> usersProvider, Provider<ThemeManager> themesProvider,
      Provider<SoundManager> soundProvider, Provider<SocketManager> socketProvider) {
    this.apiProvider = apiProvider;
    this.usersProvider = usersProvider;
    this.themesProvider = themesProvider;
    this.soundProvider = soundProvider;
    this.socketProvider = socketProvider;
  }

  @Override
  public ProgressionViewModel get() {
    // Each call resolves the providers in the listed order. Whether two ViewModels share a
    // dependency is decided by that dependency's provider scope, not by this factory.
    return newInstance(apiProvider.get(), usersProvider.get(), themesProvider.get(), soundProvider.get(), socketProvider.get());
  }

  public static ProgressionViewModel_Factory create(Provider<Api> apiProvider,
      Provider<UserRepository> usersProvider, Provider<ThemeManager> themesProvider,
      Provider<SoundManager> soundProvider, Provider<SocketManager> socketProvider) {
    return new ProgressionViewModel_Factory(apiProvider, usersProvider, themesProvider, soundProvider, socketProvider);
  }

  public static ProgressionViewModel newInstance(Api api, UserRepository users,
      ThemeManager themes, SoundManager sound, SocketManager socket) {
    return new ProgressionViewModel(api, users, themes, sound, socket);
  }
}
