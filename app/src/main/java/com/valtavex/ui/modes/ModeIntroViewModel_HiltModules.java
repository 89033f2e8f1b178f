/*
 * Registers ModeIntroViewModel with Dagger through two map multibindings under the same lazy class
 * key. BindsModule maps the key to the instance, typed as ViewModel, and KeyModule maps it to a
 * constant true flag.
 */
package com.valtavex.ui.modes;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ModeIntroViewModel_HiltModules {
  private ModeIntroViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ModeIntroViewModel.class)
    public abstract ViewModel binds(ModeIntroViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ModeIntroViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
