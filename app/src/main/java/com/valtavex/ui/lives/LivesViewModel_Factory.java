/*
 * Builds LivesViewModel instances for Dagger from four stored providers, one per constructor
 * argument. Each get() call resolves every provider and passes the values through newInstance in
 * the constructor's order: UserRepository, Api, AdManager, SoundManager.
 */
package com.valtavex.ui.lives;

import com.valtavex.core.ads.AdManager;
import com.valtavex.core.audio.SoundManager;
import com.valtavex.core.data.UserRepository;
import com.valtavex.core.network.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LivesViewModel_Factory implements Factory<LivesViewModel> {
  private final Provider<UserRepository> usersProvider;

  private final Provider<Api> apiProvider;

  private final Provider<AdManager> adsProvider;

  private final Provider<SoundManager> soundProvider;

  public LivesViewModel_Factory(Provider<UserRepository> usersProvider, Provider<Api> apiProvider,
      Provider<AdManager> adsProvider, Provider<SoundManager> soundProvider) {
    this.usersProvider = usersProvider;
    this.apiProvider = apiProvider;
    this.adsProvider = adsProvider;
    this.soundProvider = soundProvider;
  }

  @Override
  public LivesViewModel get() {
    // Arguments go positionally, so the order of these provider calls must match the parameter
    // order of newInstance and of the LivesViewModel constructor; each call builds a new view
    // model from whatever the providers currently return.
    return newInstance(usersProvider.get(), apiProvider.get(), adsProvider.get(), soundProvider.get());
  }

  public static LivesViewModel_Factory create(Provider<UserRepository> usersProvider,
      Provider<Api> apiProvider, Provider<AdManager> adsProvider,
      Provider<SoundManager> soundProvider) {
    return new LivesViewModel_Factory(usersProvider, apiProvider, adsProvider, soundProvider);
  }

  public static LivesViewModel newInstance(UserRepository users, Api api, AdManager ads,
      SoundManager sound) {
    return new LivesViewModel(users, api, ads, sound);
  }
}
