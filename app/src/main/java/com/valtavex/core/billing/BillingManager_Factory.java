/*
 * Creates BillingManager objects from a single Context provider: get() reads the provider and
 * delegates to newInstance, which calls the BillingManager constructor.
 */
package com.valtavex.core.billing;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillingManager_Factory implements Factory<BillingManager> {
  private final Provider<Context> ctxProvider;

  public BillingManager_Factory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public BillingManager get() {
    // The Context is fetched on each call, so creating the factory never queries the provider.
    return newInstance(ctxProvider.get());
  }

  public static BillingManager_Factory create(Provider<Context> ctxProvider) {
    return new BillingManager_Factory(ctxProvider);
  }

  public static BillingManager newInstance(Context ctx) {
    return new BillingManager(ctx);
  }
}
