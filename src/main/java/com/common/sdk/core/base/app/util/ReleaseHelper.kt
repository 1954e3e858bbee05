/*
 * Clears only Glide's in-memory cache for the application. Its disk cache is left as it is.
 */
package com.common.sdk.core.base.app.util

import android.app.Application
import com.bumptech.glide.Glide

/** Frees what the main screen held for the application: the thumbnails in memory. */
object ReleaseHelper {
    fun release(app: Application) {
        Glide.get(app).clearMemory()
    }
}
