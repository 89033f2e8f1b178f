/*
 * Registers DuelViewModel in two class-keyed maps: BindsModule binds the instance as a ViewModel,
 * and KeyModule binds true under the same class key.
 */
package com.valtavex.ui.duel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DuelViewModel_HiltModules {
  private DuelViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DuelViewModel.class)
    public abstract ViewModel binds(DuelViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DuelViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
