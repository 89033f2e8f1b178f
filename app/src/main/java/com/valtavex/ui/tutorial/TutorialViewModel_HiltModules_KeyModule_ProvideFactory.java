/*
 * Supplies KeyModule's true marker to Dagger through one shared factory. create() always returns
 * the same InstanceHolder instance, and get() boxes the value from KeyModule.provide().
 */
package com.valtavex.ui.tutorial;

import dagger.internal.Factory;

public final class TutorialViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TutorialViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TutorialViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * JVM class initialization defers creating INSTANCE until create() first reads it.
   */
  private static final class InstanceHolder {
    private static final TutorialViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TutorialViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
