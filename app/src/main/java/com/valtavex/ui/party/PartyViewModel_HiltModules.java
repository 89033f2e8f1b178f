/*
 * Adds PartyViewModel to two Dagger map multibindings keyed lazily by its class. BindsModule maps
 * the key to the instance as a ViewModel, and KeyModule maps the same key to true.
 */
package com.valtavex.ui.party;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PartyViewModel_HiltModules {
  private PartyViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PartyViewModel.class)
    public abstract ViewModel binds(PartyViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PartyViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
