/*
 * Gets the running Application without a passed context by reflectively invoking the framework's
 * static ActivityThread.currentApplication().
 */
package com.fenvaro.ziplib.ui.helper

import android.annotation.SuppressLint
import android.content.Context

/** The application context for the zip tool's helpers that are handed none. */
object FileHelper {
    @SuppressLint("PrivateApi")
    fun context(): Context = Class.forName("android.app.ActivityThread")
        .getMethod("currentApplication").invoke(null) as Context
}
