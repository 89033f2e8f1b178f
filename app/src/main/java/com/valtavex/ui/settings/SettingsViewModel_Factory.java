/*
 * Builds SettingsViewModel instances for dependency injection by keeping one Provider for each
 * constructor dependency and pulling a value from each only when get is called. The static create
 * method wraps the six providers in a factory. get asks each provider in turn and passes the
 * results to newInstance, which hands them to the view model constructor. The argument order in
 * the constructor, get and newInstance must match the view model's parameter order: api, session,
 * sound, music, users, updates.
 */
package com.valtavex.ui.settings;

import com.valtavex.core.audio.MusicManager;
import com.valtavex.core.audio.SoundManager;
import com.valtavex.core.data.SessionStore;
import com.valtavex.core.data.UserRepository;
import com.valtavex.core.network.Api;
import com.valtavex.core.update.UpdateManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<Api> apiProvider;

  private final Provider<SessionStore> sessionProvider;

  private final Provider<SoundManager> soundProvider;

  private final Provider<MusicManager> musicProvider;

  private final Provider<UserRepository> usersProvider;

  private final Provider<UpdateManager> updatesProvider;

  public SettingsViewModel_Factory(Provider<Api> apiProvider,
      Provider<SessionStore> sessionProvider, Provider<SoundManager> soundProvider,
      Provider<MusicManager> musicProvider, Provider<UserRepository> usersProvider,
      Provider<UpdateManager> updatesProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
    this.soundProvider = soundProvider;
    this.musicProvider = musicProvider;
    this.usersProvider = usersProvider;
    this.updatesProvider = updatesProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Every provider is called again on each request, so whether a dependency is shared between
    // view models or built fresh is decided by that provider's binding, not here.
    return newInstance(apiProvider.get(), sessionProvider.get(), soundProvider.get(), musicProvider.get(), usersProvider.get(), updatesProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<Api> apiProvider,
      Provider<SessionStore> sessionProvider, Provider<SoundManager> soundProvider,
      Provider<MusicManager> musicProvider, Provider<UserRepository> usersProvider,
      Provider<UpdateManager> updatesProvider) {
    return new SettingsViewModel_Factory(apiProvider, sessionProvider, soundProvider, musicProvider, usersProvider, updatesProvider);
  }

  /**
   * Lets a caller build the view model directly from six ready dependencies, with no providers
   * involved.
   */
  public static SettingsViewModel newInstance(Api api, SessionStore session, SoundManager sound,
      MusicManager music, UserRepository users, UpdateManager updates) {
    return new SettingsViewModel(api, session, sound, music, users, updates);
  }
}
