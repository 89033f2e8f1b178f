/*
 * Declares the single method that injects dependencies into a PushService instance.
 */
package com.valtavex.core.notify;

public interface PushService_GeneratedInjector {
  void injectPushService(PushService pushService);
}
