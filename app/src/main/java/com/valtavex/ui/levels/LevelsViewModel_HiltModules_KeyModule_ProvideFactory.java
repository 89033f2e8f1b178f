/*
 * Exposes the KeyModule flag through Dagger's Factory interface: get() boxes the static provide()
 * result, which forwards to KeyModule.provide(), and create() returns one shared instance.
 */
package com.valtavex.ui.levels;

import dagger.internal.Factory;

public final class LevelsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LevelsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LevelsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized on the first read of INSTANCE, so the shared factory is built lazily and only
   * once.
   */
  private static final class InstanceHolder {
    private static final LevelsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LevelsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
