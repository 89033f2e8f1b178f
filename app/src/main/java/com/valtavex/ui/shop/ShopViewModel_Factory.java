/*
 * Creates ShopViewModel instances for injection from five providers, for api, users, sound, ads
 * and billing. create stores the providers, get pulls one value from each, and newInstance
 * forwards those values to the view model constructor. The same dependency order is kept in the
 * fields, the constructor, get and newInstance, so adding or reordering a dependency means
 * changing all four together.
 */
package com.valtavex.ui.shop;

import com.valtavex.core.ads.AdManager;
import com.valtavex.core.audio.SoundManager;
import com.valtavex.core.billing.BillingManager;
import com.valtavex.core.data.UserRepository;
import com.valtavex.core.network.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShopViewModel_Factory implements Factory<ShopViewModel> {
  private final Provider<Api> apiProvider;

  private final Provider<UserRepository> usersProvider;

  private final Provider<SoundManager> soundProvider;

  private final Provider<AdManager> adsProvider;

  private final Provider<BillingManager> billingProvider;

  public ShopViewModel_Factory(Provider<Api> apiProvider, Provider<UserRepository> usersProvider,
      Provider<SoundManager> soundProvider, Provider<AdManager> adsProvider,
      Provider<BillingManager> billingProvider) {
    this.apiProvider = apiProvider;
    this.usersProvider = usersProvider;
    this.soundProvider = soundProvider;
    this.adsProvider = adsProvider;
    this.billingProvider = billingProvider;
  }

  @Override
  public ShopViewModel get() {
    // Each call resolves all five dependencies again, so two calls can yield view models that
    // share or do not share a dependency, depending on how each provider is bound.
    return newInstance(apiProvider.get(), usersProvider.get(), soundProvider.get(), adsProvider.get(), billingProvider.get());
  }

  public static ShopViewModel_Factory create(Provider<Api> apiProvider,
      Provider<UserRepository> usersProvider, Provider<SoundManager> soundProvider,
      Provider<AdManager> adsProvider, Provider<BillingManager> billingProvider) {
    return new ShopViewModel_Factory(apiProvider, usersProvider, soundProvider, adsProvider, billingProvider);
  }

  /**
   * Takes the dependencies already resolved, which allows construction without a Provider for each
   * one.
   */
  public static ShopViewModel newInstance(Api api, UserRepository users, SoundManager sound,
      AdManager ads, BillingManager billing) {
    return new ShopViewModel(api, users, sound, ads, billing);
  }
}
