package utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

/** Opens the system screen of an intent action (Wi-Fi picker, settings). */
object IntentUtils {
    fun startAction(context: Context, action: String) {
        try {
            context.startActivity(Intent(action))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
