/*
 * A function object that always returns the progress value fixed at construction.
 */
package com.valtavex.ui.profile

class ProfileProgressProvider(private val progress: Float) : () -> Float { override fun invoke() = progress }
