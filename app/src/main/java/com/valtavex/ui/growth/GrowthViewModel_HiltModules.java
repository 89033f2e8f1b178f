/*
 * Registers GrowthViewModel with Dagger under its class as a lazy key in two map multibindings.
 * One map entry yields the view model as a ViewModel and the other yields only true.
 */
package com.valtavex.ui.growth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GrowthViewModel_HiltModules {
  private GrowthViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GrowthViewModel.class)
    public abstract ViewModel binds(GrowthViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Puts true under the same key, so the entry exists without building GrowthViewModel.
     */
    @Provides
    @IntoMap
    @LazyClassKey(GrowthViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
