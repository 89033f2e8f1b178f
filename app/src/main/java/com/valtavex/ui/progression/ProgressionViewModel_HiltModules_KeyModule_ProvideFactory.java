/*
 * Exposes KeyModule's constant true as a Dagger factory. create always returns the single instance
 * held by the nested holder class, which is built lazily on first access, and get simply delegates
 * to the static provide.
 */
package com.valtavex.ui.progression;

import dagger.internal.Factory;

public final class ProgressionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProgressionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProgressionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ProgressionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProgressionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
