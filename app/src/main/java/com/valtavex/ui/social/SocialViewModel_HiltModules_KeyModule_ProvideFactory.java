/*
 * Exposes KeyModule's constant true as a Factory of Boolean. create always returns one shared
 * instance, held in a nested holder class and built the first time that holder is used.
 */
package com.valtavex.ui.social;

import dagger.internal.Factory;

public final class SocialViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Delegates to the module method each time; it does not cache the value, since the value never
    // changes.
    return provide();
  }

  public static SocialViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SocialViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SocialViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SocialViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
