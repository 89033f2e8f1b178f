/*
 * Supplies AppViewModel instances to the injector by holding one provider per dependency; each get
 * resolves all eight and hands them to the constructor via newInstance. The static create builds
 * the factory from a set of providers. newInstance takes values that are already resolved, so a
 * caller holding ready dependencies can construct the ViewModel without any provider. The
 * parameter order is the same in the constructor, create, newInstance and AppViewModel's own
 * constructor.
 */
package com.valtavex.ui.navigation;

import com.valtavex.core.audio.MusicManager;
import com.valtavex.core.audio.SoundManager;
import com.valtavex.core.data.SessionStore;
import com.valtavex.core.data.ThemeManager;
import com.valtavex.core.data.UserRepository;
import com.valtavex.core.network.Api;
import com.valtavex.core.realtime.SocketManager;
import com.valtavex.core.update.UpdateManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppViewModel_Factory implements Factory<AppViewModel> {
  private final Provider<SessionStore> sessionProvider;

  private final Provider<UserRepository> usersProvider;

  private final Provider<SoundManager> soundProvider;

  private final Provider<MusicManager> musicProvider;

  private final Provider<SocketManager> socketProvider;

  private final Provider<UpdateManager> updatesProvider;

  private final Provider<Api> apiProvider;

  private final Provider<ThemeManager> themesProvider;

  /**
   * Only stores the providers and calls none of them, so no dependency is built until get runs.
   */
  public AppViewModel_Factory(Provider<SessionStore> sessionProvider,
      Provider<UserRepository> usersProvider, Provider<SoundManager> soundProvider,
      Provider<MusicManager> musicProvider, Provider<SocketManager> socketProvider,
      Provider<UpdateManager> updatesProvider, Provider<Api> apiProvider,
      Provider<ThemeManager> themesProvider) {
    this.sessionProvider = sessionProvider;
    this.usersProvider = usersProvider;
    this.soundProvider = soundProvider;
    this.musicProvider = musicProvider;
    this.socketProvider = socketProvider;
    this.updatesProvider = updatesProvider;
    this.apiProvider = apiProvider;
    this.themesProvider = themesProvider;
  }

  @Override
  public AppViewModel get() {
    // Providers are resolved left to right on every call. A provider that returns a new object
    // each time gives each AppViewModel its own copy, while a scoped provider yields a shared one.
    return newInstance(sessionProvider.get(), usersProvider.get(), soundProvider.get(), musicProvider.get(), socketProvider.get(), updatesProvider.get(), apiProvider.get(), themesProvider.get());
  }

  public static AppViewModel_Factory create(Provider<SessionStore> sessionProvider,
      Provider<UserRepository> usersProvider, Provider<SoundManager> soundProvider,
      Provider<MusicManager> musicProvider, Provider<SocketManager> socketProvider,
      Provider<UpdateManager> updatesProvider, Provider<Api> apiProvider,
      Provider<ThemeManager> themesProvider) {
    return new AppViewModel_Factory(sessionProvider, usersProvider, soundProvider, musicProvider, socketProvider, updatesProvider, apiProvider, themesProvider);
  }

  public static AppViewModel newInstance(SessionStore session, UserRepository users,
      SoundManager sound, MusicManager music, SocketManager socket, UpdateManager updates, Api api,
      ThemeManager themes) {
    return new AppViewModel(session, users, sound, music, socket, updates, api, themes);
  }
}
