/*
 * Interface with one method through which a component injects a KelimeApp instance.
 */
package com.valtavex;

public interface KelimeApp_GeneratedInjector {
  void injectKelimeApp(KelimeApp kelimeApp);
}
