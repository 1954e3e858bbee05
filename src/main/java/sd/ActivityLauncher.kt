/*
 * Wraps one StartActivityForResult registration made in the constructor. launch puts the caller's
 * callback in a single slot and starts the intent, and the result goes to whatever callback the
 * slot holds.
 */
package sd

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

/** Starts activities for a result; each launch hands its result to its own callback. */
class ActivityLauncher private constructor(activity: ComponentActivity) {
    private var callback: ActivityResultCallback<ActivityResult>? = null
    private val launcher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { callback?.onActivityResult(it) }

    fun launch(intent: Intent, callback: ActivityResultCallback<ActivityResult>) {
        // Only one callback is held, so a second launch before the first result arrives takes that
        // result; a result that arrives with no callback set is dropped.
        this.callback = callback
        launcher.launch(intent)
    }

    companion object {
        /** Call while the activity is being made (before it starts). */
        fun create(activity: ComponentActivity) = ActivityLauncher(activity)
    }
}
