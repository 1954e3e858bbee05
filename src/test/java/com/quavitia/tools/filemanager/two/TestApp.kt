/*
 * Sets the update_server preference to a local-machine address before the base application's
 * onCreate runs, so the preference is already present while the application starts.
 */
package com.quavitia.tools.filemanager.two

import android.preference.PreferenceManager

/** Robolectric's application for the tests (found by its name): the update check asks this machine. */
class TestApp : App() {
    override fun onCreate() {
        // commit writes synchronously, so the value is stored before super.onCreate runs.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("update_server", "http://127.0.0.1:9").commit()
        super.onCreate()
    }
}
