package launcher

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/** A launcher registered at construction whose result goes to the callback of each launch. */
class ActivityResultHelper<I, O> private constructor() {
    private var launcher: ActivityResultLauncher<I>? = null
    private var callback: ((O) -> Unit)? = null

    fun launch(input: I, callback: (O) -> Unit) {
        this.callback = callback
        launcher?.launch(input)
    }

    companion object {
        fun registerForActivityResult(fragment: Fragment): ActivityResultHelper<Intent, ActivityResult> {
            val helper = ActivityResultHelper<Intent, ActivityResult>()
            helper.launcher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                helper.callback?.invoke(it)
            }
            return helper
        }
    }
}
