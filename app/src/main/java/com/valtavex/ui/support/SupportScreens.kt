package com.valtavex.ui.support

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.ByteArrayOutputStream
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Holds the support-category label table, a routine that downscales and
// compresses a picked image for upload, and two helpers that turn strings and
// bytes into multipart form parts.

val CATEGORY_LABELS = linkedMapOf(
    "bug" to "🐞 Hata / Sorun",
    "payment" to "💳 Altın / Ödül",
    "account" to "👤 Hesap",
    "suggestion" to "💡 Öneri",
    "abuse" to "🚫 Şikayet",
    "other" to "📩 Diğer",
)

suspend fun compressImage(ctx: Context, uri: Uri): ByteArray? = withContext(Dispatchers.IO) {
    runCatching {
        // Reads only the image size, so a large photo is never loaded at full resolution; returns
        // null if the stream cannot be opened or decoded.
        val opt = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        ctx.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, opt) }
        // Halve the sample size until both sides fit within 1600 px.
        var sample = 1
        // Example: 4000×3000 gives sample 4, decoding to 1000×750.
        while (opt.outWidth / sample > 1600 || opt.outHeight / sample > 1600) sample *= 2
        // Opens the stream again because the bounds pass already consumed the first one.
        val bmp = ctx.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample }) } ?: return@runCatching null
        // Lower the JPEG quality step by step until the output is at most about 1 MB.
        val baos = ByteArrayOutputStream()
        var q = 85
        // Tries qualities 85, 75, 65, 55, 45 and 35 at most, so the result can still exceed 1 MB.
        do { baos.reset(); bmp.compress(Bitmap.CompressFormat.JPEG, q, baos); q -= 10 } while (baos.size() > 1_000_000 && q > 30)
        baos.toByteArray()
    }.getOrNull()
}

fun String.part(): RequestBody = toRequestBody("text/plain".toMediaType())
fun ByteArray.imagePart(): MultipartBody.Part =
    MultipartBody.Part.createFormData("screenshot", "shot.jpg", toRequestBody("image/jpeg".toMediaType()))
