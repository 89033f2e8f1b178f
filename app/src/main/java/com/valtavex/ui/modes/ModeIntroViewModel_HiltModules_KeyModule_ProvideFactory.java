/*
 * Wraps KeyModule's constant true as a Dagger factory. create returns one shared instance from a
 * nested holder class, which the JVM initializes lazily on first use, and get delegates to the
 * static provide.
 */
package com.valtavex.ui.modes;

import dagger.internal.Factory;

public final class ModeIntroViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ModeIntroViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ModeIntroViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ModeIntroViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ModeIntroViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
