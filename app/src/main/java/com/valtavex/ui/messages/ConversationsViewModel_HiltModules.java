/*
 * Registers ConversationsViewModel with Dagger under one lazy class key in two map multibindings:
 * BindsModule maps the key to the view model typed as ViewModel, and KeyModule maps it to a
 * Boolean.
 */
package com.valtavex.ui.messages;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ConversationsViewModel_HiltModules {
  private ConversationsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ConversationsViewModel.class)
    public abstract ViewModel binds(ConversationsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ConversationsViewModel.class)
    public static boolean provide() {
      // Constant true, so the entry serves only to mark that the key is present.
      return true;
    }
  }
}
