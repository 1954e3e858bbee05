/*
 * Holds the host app's gallery settings as process-wide state in a single object, with instance
 * returning that same object.
 */
package com.fenvaro.photos.gallery.data

import android.content.res.Resources

/**
 * How the host app set the gallery up: its screen mode (4 and 5 draw under the system bars), its
 * theme style (2, 4 and 5 are dark) and whether collage shows an ad badge.
 */
object GalleryConfig {
    val instance: GalleryConfig
        get() = this

    @JvmStatic
    var themeStyle = 0

    private var mode = 0

    @JvmStatic
    fun getMode() = mode

    @JvmStatic
    fun setMode(mode: Int) {
        this.mode = mode
    }

    fun isCollageAdEnabled() = false

    /**
     * Reads the system configuration, not an activity's; a smallest width of 600dp or more counts
     * as a tablet, so rotating the device never changes the answer.
     */
    @JvmStatic
    fun isTablet() = Resources.getSystem().configuration.smallestScreenWidthDp >= 600
}
