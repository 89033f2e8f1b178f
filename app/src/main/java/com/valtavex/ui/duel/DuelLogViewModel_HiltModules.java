/*
 * Puts DuelLogViewModel under its class key in two maps: BindsModule binds the instance as a
 * ViewModel, and KeyModule binds true under the same key.
 */
package com.valtavex.ui.duel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DuelLogViewModel_HiltModules {
  private DuelLogViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DuelLogViewModel.class)
    public abstract ViewModel binds(DuelLogViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true carries no data, so only the class key tells entries apart.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DuelLogViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
