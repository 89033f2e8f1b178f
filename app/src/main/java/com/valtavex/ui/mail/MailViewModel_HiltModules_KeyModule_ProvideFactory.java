/*
 * Exposes the KeyModule flag through Dagger's Factory interface: get() boxes the static provide()
 * result, which forwards to KeyModule.provide(), and create() returns one shared instance.
 */
package com.valtavex.ui.mail;

import dagger.internal.Factory;

public final class MailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Built on the first read of INSTANCE, so the factory is created lazily and once.
   */
  private static final class InstanceHolder {
    private static final MailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
