/*
 * Implements BitmapLoader by opening the stream twice: once to read only the image's bounds, then
 * again to decode with the sample size worked out from them.
 */
package com.fenvaro.photos.gallery.simple.widget.scaleview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import gallery.image.decoder.BitmapLoader

/**
 * Decodes an image no larger than twice the screen on either side, halving its size as often as
 * needed.
 */
class SkiaBitmapLoader : BitmapLoader {
    override fun loadBitmap(context: Context, uri: Uri): Bitmap {
        val resolver = context.contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        val metrics = context.resources.displayMetrics
        val limit = 2 * maxOf(metrics.widthPixels, metrics.heightPixels)
        var sample = 1
        // For example, on a 1080 × 2400 screen the limit is 4800, so an 8000 × 6000 image gets
        // sample 2 and decodes at 4000 × 3000.
        while (bounds.outWidth / sample > limit || bounds.outHeight / sample > limit) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        return resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            ?: throw IllegalStateException("Cannot decode $uri")
    }
}
