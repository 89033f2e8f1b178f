/*
 * Interface with one method, implemented by ActivityC, through which a MainActivity instance is
 * injected.
 */
package com.valtavex;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
