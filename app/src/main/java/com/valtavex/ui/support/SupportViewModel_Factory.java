/*
 * Creates SupportViewModel instances from a single Api provider. get resolves the provider and
 * passes the value through newInstance to the constructor.
 */
package com.valtavex.ui.support;

import com.valtavex.core.network.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupportViewModel_Factory implements Factory<SupportViewModel> {
  private final Provider<Api> apiProvider;

  public SupportViewModel_Factory(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public SupportViewModel get() {
    // The Api is looked up on every call, so sharing depends on how that provider is bound.
    return newInstance(apiProvider.get());
  }

  public static SupportViewModel_Factory create(Provider<Api> apiProvider) {
    return new SupportViewModel_Factory(apiProvider);
  }

  public static SupportViewModel newInstance(Api api) {
    return new SupportViewModel(api);
  }
}
