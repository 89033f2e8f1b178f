/*
 * Registers ProgressionViewModel under one lazy class key in two Dagger map multibindings.
 * BindsModule maps the key to the ViewModel instance, and KeyModule maps the key to a constant
 * true value.
 */
package com.valtavex.ui.progression;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProgressionViewModel_HiltModules {
  private ProgressionViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProgressionViewModel.class)
    public abstract ViewModel binds(ProgressionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProgressionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
