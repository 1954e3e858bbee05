/*
 * One process-wide LRU cache of bitmaps, with its size counted in kilobytes.
 */
package cache

import android.graphics.Bitmap
import android.util.LruCache

/** Decoded pictures kept by key, up to an eighth of the memory the app may use. */
class PhotoCache private constructor() {
    /**
     * The limit and sizeOf are both in KB, so they agree. A 256 MB heap gives a limit of 32768 KB.
     */
    private val cache = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 8 / 1024).toInt()) {
        override fun sizeOf(key: String, value: Bitmap) = value.byteCount / 1024
    }

    fun clear() = cache.evictAll()

    companion object {
        private val instance = PhotoCache()

        @JvmStatic
        fun getInstance() = instance
    }
}
