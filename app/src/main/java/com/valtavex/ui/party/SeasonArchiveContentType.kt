/*
 * Function value that ignores its argument and always yields null.
 */
package com.valtavex.ui.party

internal val seasonArchiveContentType: (Any?) -> Nothing? = { null }
