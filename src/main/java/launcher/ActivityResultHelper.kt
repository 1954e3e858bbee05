/*
 * Offers two ways to get a ResultLauncher. The fragment variant registers once and keeps only the
 * latest callback, so a new launch replaces the callback of any launch still waiting. The activity
 * variant registers a new entry for each launch and unregisters it when that result arrives.
 */
package launcher

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/** A launcher registered at construction whose result goes to the callback of each launch. */
class ActivityResultHelper<I, O> private constructor() : ResultLauncher<I, O> {
    private var launcher: ActivityResultLauncher<I>? = null
    private var callback: ((O) -> Unit)? = null

    override fun launch(input: I, callback: (O) -> Unit) {
        this.callback = callback
        launcher?.launch(input)
    }

    companion object {
        /**
         * Must be called no later than the fragment's creation, or registerForActivityResult
         * throws.
         */
        fun registerForActivityResult(fragment: Fragment): ActivityResultHelper<Intent, ActivityResult> {
            val helper = ActivityResultHelper<Intent, ActivityResult>()
            helper.launcher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                helper.callback?.invoke(it)
            }
            return helper
        }

        /** For a launch decided late (after the page was created): registered on the activity for that one result. */
        fun registerForActivityResult(activity: ComponentActivity): ResultLauncher<Intent, ActivityResult> =
            object : ResultLauncher<Intent, ActivityResult> {
                override fun launch(input: Intent, callback: (ActivityResult) -> Unit) {
                    // Declared first so the result callback can refer to the launcher it belongs
                    // to.
                    var launcher: ActivityResultLauncher<Intent>? = null
                    // Registering on the registry without a lifecycle owner is allowed at any
                    // time; nanoTime gives each launch its own key.
                    launcher = activity.activityResultRegistry.register(
                        "launch" + System.nanoTime(), ActivityResultContracts.StartActivityForResult()
                    ) {
                        // Unregisters before handing on the result, so each entry serves exactly
                        // one launch.
                        launcher?.unregister()
                        callback(it)
                    }
                    launcher.launch(input)
                }
            }
    }
}
