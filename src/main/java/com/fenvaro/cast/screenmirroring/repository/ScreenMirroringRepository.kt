/*
 * Keeps one flag, whether the mirror action has been clicked before, in a private preferences
 * file, and shares one repository per process. getOrCreate builds the instance with double-checked
 * locking and then drops the constructor reference.
 */
package com.fenvaro.cast.screenmirroring.repository

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

internal class ScreenMirroringRepository(application: Application) {
    /**
     * Lazy, so the preferences file is first opened on the first read or write.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        application.getSharedPreferences(
            "sp_screen_mirroring_library",
            Context.MODE_PRIVATE
        )
    }

    fun isFirstClickMirror(): Boolean {
        // Returns true until setFirstClickMirror has stored a value.
        return sharedPreferences.getBoolean(firstClickMirrorKey, true)
    }

    fun setFirstClickMirror(boolean: Boolean) {
        // apply writes to disk asynchronously, but later reads in this process see the new value
        // at once.
        sharedPreferences.edit().putBoolean(firstClickMirrorKey, boolean).apply()
    }

    companion object {
        private const val firstClickMirrorKey = "isFirstClickMirror"

        @Volatile
        private var INSTANCE: ScreenMirroringRepository? = null
        private var creator: ((Application) -> ScreenMirroringRepository)? =
            ::ScreenMirroringRepository

        fun getOrCreate(application: Application): ScreenMirroringRepository {
            // The second null check inside the lock means concurrent first callers build only one
            // instance; later calls ignore their application argument.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: creator!!(application).also {
                    INSTANCE = it
                    creator = null
                }
            }
        }
    }
}
