/*
 * Shows the privacy hint in a plain alert and records it as shown; show itself does not check that
 * flag.
 */
package privacy

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.fenvaro.photos.gallery.simple.R
import preference.SharePreferenceManager

/** Says once that private items live in the app and leave with it. */
class PrivacyHintDialog(private val context: Context) {
    fun show() {
        // The flag is saved on any dismissal, whether by the button, Back or an outside tap.
        AlertDialog.Builder(context)
            .setMessage(R.string.gallery_privacy_hint)
            .setPositiveButton(R.string.ok, null)
            .setOnDismissListener { SharePreferenceManager.getInstance(context).setPrivacyHintShown(true) }
            .show()
    }
}
