/*
 * Passes the system's memory-trim level to Glide; each getInstance call builds a new wrapper
 * around the application context.
 */
package core

import android.content.Context
import com.bumptech.glide.Glide

/** The gallery's picture caches, trimmed when the system runs short of memory. */
class CacheManager private constructor(private val context: Context) {
    fun trimMemory(level: Int) = Glide.get(context).trimMemory(level)

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = CacheManager(context.applicationContext)
    }
}
