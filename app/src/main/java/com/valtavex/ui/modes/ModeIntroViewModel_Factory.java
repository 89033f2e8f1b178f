/*
 * Builds ModeIntroViewModel instances for injection: each get call pulls an Api from the held
 * provider and passes it through newInstance to the constructor.
 */
package com.valtavex.ui.modes;

import com.valtavex.core.network.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModeIntroViewModel_Factory implements Factory<ModeIntroViewModel> {
  private final Provider<Api> apiProvider;

  public ModeIntroViewModel_Factory(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ModeIntroViewModel get() {
    // The Api is fetched again on every call, so whether ViewModels share one depends on the
    // provider's scope.
    return newInstance(apiProvider.get());
  }

  public static ModeIntroViewModel_Factory create(Provider<Api> apiProvider) {
    return new ModeIntroViewModel_Factory(apiProvider);
  }

  public static ModeIntroViewModel newInstance(Api api) {
    return new ModeIntroViewModel(api);
  }
}
