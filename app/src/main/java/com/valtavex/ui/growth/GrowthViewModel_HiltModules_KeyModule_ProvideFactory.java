/*
 * Exposes KeyModule.provide, which always returns true, as a Dagger Factory<Boolean>. Since the
 * factory keeps no state, create() returns one shared instance.
 */
package com.valtavex.ui.growth;

import dagger.internal.Factory;

public final class GrowthViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GrowthViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GrowthViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built once, by JVM class initialization, on the first create() call.
   */
  private static final class InstanceHolder {
    private static final GrowthViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GrowthViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
