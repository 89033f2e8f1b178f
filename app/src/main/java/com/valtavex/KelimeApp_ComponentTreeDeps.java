/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.valtavex;

public final class KelimeApp_ComponentTreeDeps {
}
