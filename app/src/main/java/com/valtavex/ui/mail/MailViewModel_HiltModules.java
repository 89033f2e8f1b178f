/*
 * Registers MailViewModel with Dagger under one lazy class key in two map multibindings:
 * BindsModule maps the key to the view model typed as ViewModel, and KeyModule maps it to a
 * Boolean.
 */
package com.valtavex.ui.mail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MailViewModel_HiltModules {
  private MailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MailViewModel.class)
    public abstract ViewModel binds(MailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MailViewModel.class)
    public static boolean provide() {
      // Constant true; the entry only marks that the key is present.
      return true;
    }
  }
}
