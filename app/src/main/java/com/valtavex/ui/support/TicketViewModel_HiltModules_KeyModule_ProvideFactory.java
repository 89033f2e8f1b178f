/*
 * Wraps KeyModule's constant true in a Factory of Boolean for the TicketViewModel key. create
 * returns a single shared instance that sits in a nested holder class and is built when that
 * holder is first used.
 */
package com.valtavex.ui.support;

import dagger.internal.Factory;

public final class TicketViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TicketViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Calls the static module method directly, so no KeyModule instance is ever created.
    return TicketViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final TicketViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TicketViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
