/*
 * Builds TutorialViewModel objects for Dagger from four Providers, one per constructor argument.
 * create() only stores the providers without resolving them, so no dependency is fetched until
 * get() runs. Each get() call pulls one value from every provider and passes them to newInstance
 * in constructor order.
 */
package com.valtavex.ui.tutorial;

import com.valtavex.core.audio.SoundManager;
import com.valtavex.core.data.SessionStore;
import com.valtavex.core.data.UserRepository;
import com.valtavex.core.network.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TutorialViewModel_Factory implements Factory<TutorialViewModel> {
  private final Provider<Api> apiProvider;

  private final Provider<UserRepository> usersProvider;

  private final Provider<SessionStore> sessionProvider;

  private final Provider<SoundManager> soundProvider;

  public TutorialViewModel_Factory(Provider<Api> apiProvider,
      Provider<UserRepository> usersProvider, Provider<SessionStore> sessionProvider,
      Provider<SoundManager> soundProvider) {
    this.apiProvider = apiProvider;
    this.usersProvider = usersProvider;
    this.sessionProvider = sessionProvider;
    this.soundProvider = soundProvider;
  }

  @Override
  public TutorialViewModel get() {
    // Providers are called in the order api, users, session, sound. Whether each returns a fresh
    // or shared object depends on that provider's binding.
    return newInstance(apiProvider.get(), usersProvider.get(), sessionProvider.get(), soundProvider.get());
  }

  public static TutorialViewModel_Factory create(Provider<Api> apiProvider,
      Provider<UserRepository> usersProvider, Provider<SessionStore> sessionProvider,
      Provider<SoundManager> soundProvider) {
    return new TutorialViewModel_Factory(apiProvider, usersProvider, sessionProvider, soundProvider);
  }

  /**
   * Lets a caller that already holds all four dependencies build the view model without going
   * through Providers.
   */
  public static TutorialViewModel newInstance(Api api, UserRepository users, SessionStore session,
      SoundManager sound) {
    return new TutorialViewModel(api, users, session, sound);
  }
}
