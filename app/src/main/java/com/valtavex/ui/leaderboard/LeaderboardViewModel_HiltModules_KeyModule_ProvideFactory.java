/*
 * Exposes the KeyModule flag through Dagger's Factory interface: get() boxes the result of the
 * static provide(), which forwards to KeyModule.provide(), and create() returns one shared
 * instance.
 */
package com.valtavex.ui.leaderboard;

import dagger.internal.Factory;

public final class LeaderboardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LeaderboardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LeaderboardViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on the first read of INSTANCE, so the shared factory is built
   * lazily, once per class loader.
   */
  private static final class InstanceHolder {
    private static final LeaderboardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LeaderboardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
