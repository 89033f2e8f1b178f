/*
 * Exposes the KeyModule flag through Dagger's Factory interface: get() boxes the static provide()
 * result, which forwards to KeyModule.provide(), and create() returns one shared instance.
 */
package com.valtavex.ui.messages;

import dagger.internal.Factory;

public final class ConversationsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ConversationsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ConversationsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on the first read of INSTANCE, so the shared factory is built
   * lazily and only once.
   */
  private static final class InstanceHolder {
    private static final ConversationsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConversationsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
