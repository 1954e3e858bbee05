/*
 * Keeps one flag in a private preferences file that the read and the write share under one key.
 */
package com.quavitia.tools.filemanager.two.utli

import android.content.Context

/** Whether the first-run guide is still to be shown; it is until the user goes through it. */
object GuidePrefs {
    private const val PREFS = "guide_fm2"
    private const val SHOW_GUIDE = "show_guide"

    /**
     * Reads true when the key was never written, so a fresh install shows the guide.
     */
    fun isShowGuide(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(SHOW_GUIDE, true)

    fun setShowGuide(context: Context, show: Boolean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(SHOW_GUIDE, show).apply()
    }
}
