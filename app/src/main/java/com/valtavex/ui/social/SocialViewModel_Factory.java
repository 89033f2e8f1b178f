/*
 * Supplies SocialViewModel instances to injection from five providers: api, users, sound, billing
 * and socket. create wraps the providers, get resolves one value from each in that order and calls
 * newInstance, and newInstance calls the view model constructor. Keeping the order the same across
 * the fields, the constructor, get and newInstance is what lines each value up with the right
 * constructor parameter.
 */
package com.valtavex.ui.social;

import com.valtavex.core.audio.SoundManager;
import com.valtavex.core.billing.BillingManager;
import com.valtavex.core.data.UserRepository;
import com.valtavex.core.network.Api;
import com.valtavex.core.realtime.SocketManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SocialViewModel_Factory implements Factory<SocialViewModel> {
  private final Provider<Api> apiProvider;

  private final Provider<UserRepository> usersProvider;

  private final Provider<SoundManager> soundProvider;

  private final Provider<BillingManager> billingProvider;

  private final Provider<SocketManager> socketProvider;

  public SocialViewModel_Factory(Provider<Api> apiProvider, Provider<UserRepository> usersProvider,
      Provider<SoundManager> soundProvider, Provider<BillingManager> billingProvider,
      Provider<SocketManager> socketProvider) {
    this.apiProvider = apiProvider;
    this.usersProvider = usersProvider;
    this.soundProvider = soundProvider;
    this.billingProvider = billingProvider;
    this.socketProvider = socketProvider;
  }

  @Override
  public SocialViewModel get() {
    // A fresh lookup runs on every provider for each request, so whether the socket or billing
    // objects are shared between view models depends on each provider's scope.
    return newInstance(apiProvider.get(), usersProvider.get(), soundProvider.get(), billingProvider.get(), socketProvider.get());
  }

  public static SocialViewModel_Factory create(Provider<Api> apiProvider,
      Provider<UserRepository> usersProvider, Provider<SoundManager> soundProvider,
      Provider<BillingManager> billingProvider, Provider<SocketManager> socketProvider) {
    return new SocialViewModel_Factory(apiProvider, usersProvider, soundProvider, billingProvider, socketProvider);
  }

  /**
   * Builds the view model straight from resolved dependencies, so no providers are needed.
   */
  public static SocialViewModel newInstance(Api api, UserRepository users, SoundManager sound,
      BillingManager billing, SocketManager socket) {
    return new SocialViewModel(api, users, sound, billing, socket);
  }
}
