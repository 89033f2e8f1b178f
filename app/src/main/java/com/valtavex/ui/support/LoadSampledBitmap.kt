package com.valtavex.ui.support

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

/**
 * Returns null if the stream cannot be opened, decoding fails, or anything inside throws.
 */
internal fun loadSampledBitmap(context: Context, image: Uri): Bitmap? = runCatching {
  context.contentResolver.openInputStream(image)?.use { stream ->
    // Decode at 1/8 of the original size to keep the preview light.
    val opts = BitmapFactory.Options().apply { inSampleSize = 8 }
    BitmapFactory.decodeStream(stream, null, opts)
  }
}.getOrNull()
