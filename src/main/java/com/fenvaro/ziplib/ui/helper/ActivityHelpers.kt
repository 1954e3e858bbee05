/*
 * Small activity and cursor helpers for the zip tool's screens; all three readiness checks reduce
 * to isActivityReady.
 */
package com.fenvaro.ziplib.ui.helper

import android.app.Activity
import android.app.Application
import android.content.Context
import android.database.Cursor
import android.os.Build
import androidx.lifecycle.AndroidViewModel

/** True while the activity can still show and load things. */
fun isActivityReady(activity: Activity) = !activity.isFinishing && !activity.isDestroyed

fun Activity.isActivityValid() = isActivityReady(this)

fun Activity.canLoadData() = isActivityReady(this)

/** Copies into Downloads go through MediaStore from Android 10 on. */
fun supportsMediaStoreWrite() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

/**
 * Accepts null and only prints a close failure, so it can sit in a finally block without hiding an
 * earlier exception.
 */
fun closeQuietly(cursor: Cursor?) {
    try {
        cursor?.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun AndroidViewModel.appContext(): Context = getApplication<Application>()
