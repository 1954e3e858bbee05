/*
 * Stores and reads a privacy-accepted flag in the private privacy_fm2 preferences. apply writes
 * asynchronously, and the flag reads false until it is set.
 */
package app.ui.util

import android.content.Context
import com.quavitia.tools.filemanager.two.App

fun setPrivacyAccepted() {
    val appContext = App.getApplication()
    appContext.getSharedPreferences("privacy_fm2",Context.MODE_PRIVATE)?.let {
        it.edit().putBoolean("privacy_", true)
            .apply()
    }
}



fun isPrivacyAccepted(): Boolean {
    val appContext = App.getApplication()
    appContext.getSharedPreferences("privacy_fm2",Context.MODE_PRIVATE)?.let {
        return it.getBoolean("privacy_",false)
    }
    return false
}
