/*
 * Registers LevelsViewModel with Dagger under one lazy class key in two map multibindings:
 * BindsModule maps the key to the view model typed as ViewModel, and KeyModule maps it to a
 * Boolean.
 */
package com.valtavex.ui.levels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LevelsViewModel_HiltModules {
  private LevelsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LevelsViewModel.class)
    public abstract ViewModel binds(LevelsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LevelsViewModel.class)
    public static boolean provide() {
      // Constant true; the entry matters only as a marker that the key exists.
      return true;
    }
  }
}
