/*
 * Registers CommunityViewModel under its class key in two maps: BindsModule exposes the instance
 * as a ViewModel, and KeyModule puts true under the same key.
 */
package com.valtavex.ui.community;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CommunityViewModel_HiltModules {
  private CommunityViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CommunityViewModel.class)
    public abstract ViewModel binds(CommunityViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CommunityViewModel.class)
    public static boolean provide() {
      // The value is always true, so the entry's presence under this class key is all that this
      // map records.
      return true;
    }
  }
}
