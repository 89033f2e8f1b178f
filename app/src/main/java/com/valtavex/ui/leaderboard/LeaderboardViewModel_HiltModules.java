/*
 * Registers LeaderboardViewModel with Dagger under one lazy class key in two map multibindings:
 * BindsModule maps the key to the view model typed as ViewModel, and KeyModule maps it to a
 * Boolean.
 */
package com.valtavex.ui.leaderboard;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LeaderboardViewModel_HiltModules {
  private LeaderboardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LeaderboardViewModel.class)
    public abstract ViewModel binds(LeaderboardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LeaderboardViewModel.class)
    public static boolean provide() {
      // The value is constant true, so this entry only marks that the key is present.
      return true;
    }
  }
}
