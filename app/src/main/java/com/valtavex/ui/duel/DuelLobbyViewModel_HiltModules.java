/*
 * Places DuelLobbyViewModel under its class key in two maps: BindsModule binds the instance as a
 * ViewModel, and KeyModule binds true to the same key.
 */
package com.valtavex.ui.duel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DuelLobbyViewModel_HiltModules {
  private DuelLobbyViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DuelLobbyViewModel.class)
    public abstract ViewModel binds(DuelLobbyViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true, so entries in this map differ only by their class key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DuelLobbyViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
