/*
 * Builds a new GrowthViewModel on every get() call from four providers: Api, UserRepository,
 * SoundManager and BillingManager. The constructor only stores the providers. get() asks each
 * provider for a value and passes the values to newInstance, which calls the view model's
 * constructor. The static create and newInstance let callers build the factory or the view model
 * directly.
 */
package com.valtavex.ui.growth;

import com.valtavex.core.audio.SoundManager;
import com.valtavex.core.billing.BillingManager;
import com.valtavex.core.data.UserRepository;
import com.valtavex.core.network.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GrowthViewModel_Factory implements Factory<GrowthViewModel> {
  private final Provider<Api> apiProvider;

  private final Provider<UserRepository> usersProvider;

  private final Provider<SoundManager> soundProvider;

  private final Provider<BillingManager> billingProvider;

  public GrowthViewModel_Factory(Provider<Api> apiProvider, Provider<UserRepository> usersProvider,
      Provider<SoundManager> soundProvider, Provider<BillingManager> billingProvider) {
    this.apiProvider = apiProvider;
    this.usersProvider = usersProvider;
    this.soundProvider = soundProvider;
    this.billingProvider = billingProvider;
  }

  @Override
  public GrowthViewModel get() {
    // Providers are queried left to right, Api first and BillingManager last. This order must
    // match newInstance and the GrowthViewModel constructor, so all three change together.
    return newInstance(apiProvider.get(), usersProvider.get(), soundProvider.get(), billingProvider.get());
  }

  public static GrowthViewModel_Factory create(Provider<Api> apiProvider,
      Provider<UserRepository> usersProvider, Provider<SoundManager> soundProvider,
      Provider<BillingManager> billingProvider) {
    return new GrowthViewModel_Factory(apiProvider, usersProvider, soundProvider, billingProvider);
  }

  public static GrowthViewModel newInstance(Api api, UserRepository users, SoundManager sound,
      BillingManager billing) {
    return new GrowthViewModel(api, users, sound, billing);
  }
}
