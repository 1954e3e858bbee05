/*
 * Builds the properties dialog for an SMB file and its entry, and shows it only when createDialog
 * returns one.
 */
package com.quavitia.tools.locallan

import android.content.Context
import model.SmbEntry
import com.quavitia.tools.locallan.views.ServerDetailPropertiesDialog
import jcifs.smb.SmbFile

fun showPropertiesDialog(context: Context, smbFile: SmbFile, localFile: SmbEntry) {
    ServerDetailPropertiesDialog.createDialog(context, smbFile, localFile)?.show()
}
