/*
 * Builds a new GameViewModel on every get() call from five providers, one of them a
 * SavedStateHandle. The constructor only stores the providers. get() asks each provider for a
 * value and passes the values to newInstance, which calls the view model's constructor. The static
 * create and newInstance let callers build the factory or the view model directly, bypassing
 * get().
 */
package com.valtavex.ui.game;

import androidx.lifecycle.SavedStateHandle;

import com.valtavex.core.ads.AdManager;
import com.valtavex.core.audio.SoundManager;
import com.valtavex.core.data.UserRepository;
import com.valtavex.core.network.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GameViewModel_Factory implements Factory<GameViewModel> {
  private final Provider<Api> apiProvider;

  private final Provider<UserRepository> usersProvider;

  private final Provider<SoundManager> soundProvider;

  private final Provider<AdManager> adsProvider;

  /**
   * The SavedStateHandle arrives through a provider like the other dependencies and is fetched
   * only when get() runs, not when the factory is built.
   */
  private final Provider<SavedStateHandle> savedProvider;

  public GameViewModel_Factory(Provider<Api> apiProvider, Provider<UserRepository> usersProvider,
      Provider<SoundManager> soundProvider, Provider<AdManager> adsProvider,
      Provider<SavedStateHandle> savedProvider) {
    this.apiProvider = apiProvider;
    this.usersProvider = usersProvider;
    this.soundProvider = soundProvider;
    this.adsProvider = adsProvider;
    this.savedProvider = savedProvider;
  }

  @Override
  public GameViewModel get() {
    // Providers are queried left to right: Api, UserRepository, SoundManager, AdManager, then
    // SavedStateHandle. This must match the parameter order of newInstance and the GameViewModel
    // constructor, so reordering one means reordering all three.
    return newInstance(apiProvider.get(), usersProvider.get(), soundProvider.get(), adsProvider.get(), savedProvider.get());
  }

  public static GameViewModel_Factory create(Provider<Api> apiProvider,
      Provider<UserRepository> usersProvider, Provider<SoundManager> soundProvider,
      Provider<AdManager> adsProvider, Provider<SavedStateHandle> savedProvider) {
    return new GameViewModel_Factory(apiProvider, usersProvider, soundProvider, adsProvider, savedProvider);
  }

  public static GameViewModel newInstance(Api api, UserRepository users, SoundManager sound,
      AdManager ads, SavedStateHandle saved) {
    return new GameViewModel(api, users, sound, ads, saved);
  }
}
