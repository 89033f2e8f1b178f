/*
 * Builds LevelsViewModel instances for Dagger from a single Api provider; each get() call asks
 * that provider for an Api and passes it to newInstance, which calls the constructor.
 */
package com.valtavex.ui.levels;

import com.valtavex.core.network.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LevelsViewModel_Factory implements Factory<LevelsViewModel> {
  private final Provider<Api> apiProvider;

  public LevelsViewModel_Factory(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public LevelsViewModel get() {
    // A fresh view model is created on every call; only the provider decides whether the Api is
    // shared.
    return newInstance(apiProvider.get());
  }

  public static LevelsViewModel_Factory create(Provider<Api> apiProvider) {
    return new LevelsViewModel_Factory(apiProvider);
  }

  public static LevelsViewModel newInstance(Api api) {
    return new LevelsViewModel(api);
  }
}
