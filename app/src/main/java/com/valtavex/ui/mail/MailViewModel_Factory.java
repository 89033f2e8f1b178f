/*
 * Builds MailViewModel instances for Dagger from three stored providers, one per constructor
 * argument. Each get() call resolves all three and passes them through newInstance in the order
 * Api, UserRepository, SoundManager.
 */
package com.valtavex.ui.mail;

import com.valtavex.core.audio.SoundManager;
import com.valtavex.core.data.UserRepository;
import com.valtavex.core.network.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailViewModel_Factory implements Factory<MailViewModel> {
  private final Provider<Api> apiProvider;

  private final Provider<UserRepository> usersProvider;

  private final Provider<SoundManager> soundProvider;

  public MailViewModel_Factory(Provider<Api> apiProvider, Provider<UserRepository> usersProvider,
      Provider<SoundManager> soundProvider) {
    this.apiProvider = apiProvider;
    this.usersProvider = usersProvider;
    this.soundProvider = soundProvider;
  }

  @Override
  public MailViewModel get() {
    // Providers are resolved on every call and passed positionally, so this order must match the
    // newInstance parameters; each call yields a new view model.
    return newInstance(apiProvider.get(), usersProvider.get(), soundProvider.get());
  }

  public static MailViewModel_Factory create(Provider<Api> apiProvider,
      Provider<UserRepository> usersProvider, Provider<SoundManager> soundProvider) {
    return new MailViewModel_Factory(apiProvider, usersProvider, soundProvider);
  }

  /**
   * Takes the dependencies directly, without providers, and simply calls the constructor.
   */
  public static MailViewModel newInstance(Api api, UserRepository users, SoundManager sound) {
    return new MailViewModel(api, users, sound);
  }
}
