/*
 * Registers LivesViewModel with Dagger under one lazy class key in two map multibindings:
 * BindsModule maps the key to the view model typed as ViewModel, and KeyModule maps it to a
 * Boolean.
 */
package com.valtavex.ui.lives;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LivesViewModel_HiltModules {
  private LivesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LivesViewModel.class)
    public abstract ViewModel binds(LivesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LivesViewModel.class)
    public static boolean provide() {
      // Constant true; the entry acts only as a presence marker for the key.
      return true;
    }
  }
}
