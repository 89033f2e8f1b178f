/*
 * Registers TutorialViewModel in two Dagger map multibindings, both lazily keyed by its class.
 * KeyModule puts a true marker into a Boolean map. BindsModule maps the same key to the injected
 * instance, typed as ViewModel.
 */
package com.valtavex.ui.tutorial;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TutorialViewModel_HiltModules {
  private TutorialViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TutorialViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TutorialViewModel.class)
    public abstract ViewModel binds(TutorialViewModel vm);
  }
}
