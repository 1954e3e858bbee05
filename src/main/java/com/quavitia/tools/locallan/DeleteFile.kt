/*
 * Deletes one SMB entry through the shared CIFS context, then shows a toast and navigates the
 * fragment up. Any exception shows the failure toast instead.
 */
package com.quavitia.tools.locallan

import android.content.Context
import com.quavitia.tools.locallan.utilities.LanDefaults
import com.quavitia.tools.locallan.utilities.showToast
import jcifs.smb.SmbFile
import com.quavitia.tools.locallan.models.SmbEntry

fun deleteFile(ctx: Context, se: SmbEntry, fragment: ServerDetailsFragment){
    try {
        // With no shared context set, nothing happens and no toast is shown.
        LanDefaults.cifsContext?.let { ct ->
            val file = SmbFile(se.url, ct)
            file.delete()
            showToast(ctx, R.string.lan_delete_successful)
            fragment.navigateUpInternal()
        }
    } catch (e: java.lang.Exception) {
        e.message
        e.printStackTrace()
        showToast(ctx, R.string.lan_delete_fail)
    }
}
