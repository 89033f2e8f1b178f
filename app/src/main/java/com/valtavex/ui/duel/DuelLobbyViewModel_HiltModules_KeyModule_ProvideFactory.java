/*
 * Exposes the true value of the lobby KeyModule as a Boolean factory backed by one shared
 * instance.
 */
package com.valtavex.ui.duel;

import dagger.internal.Factory;

public final class DuelLobbyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DuelLobbyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DuelLobbyViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Nested holder delays creating the shared factory until create() first reads it, and class
   * initialization runs only once.
   */
  private static final class InstanceHolder {
    private static final DuelLobbyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DuelLobbyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
