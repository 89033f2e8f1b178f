/*
 * Adds ShopViewModel to the two class-keyed maps Hilt uses for view models. BindsModule exposes
 * the injected ShopViewModel as a ViewModel entry, and KeyModule adds a true entry under the same
 * key.
 */
package com.valtavex.ui.shop;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ShopViewModel_HiltModules {
  private ShopViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ShopViewModel.class)
    public abstract ViewModel binds(ShopViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the presence of the ShopViewModel key in this map matters to the lookup, so the value
     * is a constant.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ShopViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
