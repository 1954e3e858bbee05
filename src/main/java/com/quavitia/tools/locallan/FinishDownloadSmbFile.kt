/*
 * Finishes an SMB download by dismissing the dialog, having the downloaded file scanned, and then
 * opening it. Entries of type 11 open in ImageViewer, anchored on their icon in the list. All
 * other entries go through LanDefaults.openFile.
 */
package com.quavitia.tools.locallan

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.quavitia.tools.locallan.utilities.ClipboardUtils
import com.quavitia.tools.locallan.utilities.LanDefaults
import java.io.File
import kotlinx.coroutines.delay
import model.SmbEntry
import viewer.ImageViewer

suspend fun finishDownloadSmbFile(dialog: AlertDialog?, result : Int, file: File?, ctx: Context?, fragment: ServerDetailsFragment, se: SmbEntry?){
    dialog?.dismiss()
    // A nonzero result or a missing file ends the work right after the dialog is dismissed.
    if (result != 0) {
        return
    }
    if (file == null) {
        return
    }
    ClipboardUtils.scanFile(
        ctx,
        { _, _ -> },
        file.path
    )
    // Opening is skipped when the fragment has no activity. This is checked once, before the 500
    // ms delay.
    if (fragment.activity != null) {
        delay(500)
        if (se != null && se.type == 11) {
            try {
                val index = fragment.fileAdapter().getItemPosition(se)
                val ivFolder: ImageView?
                if (index >= 0) {
                    ivFolder =
                        fragment.fileAdapter().getViewByPosition(
                            index,
                            R.id.iv_folder_icon_lan
                        ) as? ImageView
                } else {
                    ivFolder = null
                }
                // open the file in the image viewer, starting from its icon in the list
                ImageViewer.Builder(fragment.context)
                    .withImage(
                        ivFolder,
                        file,
                        com.lxj.xpopup.util.e(0, 0)
                    )
                    .show()
            } catch (earlier: java.lang.Exception) {
                earlier.printStackTrace()
            }
        } else {
            LanDefaults.openFile(fragment, file)
        }
    }
}
