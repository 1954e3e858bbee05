/*
 * Hands the SMB file and its entry to the host fragment's openSmbFile.
 */
package com.quavitia.tools.locallan

import android.content.Context
import model.SmbEntry
import jcifs.smb.SmbFile

fun viewSmbFileTask(
    host: ServerDetailsFragment,
    context: Context,
    smbFile: SmbFile,
    smbEntry: SmbEntry
) {
    host.openSmbFile(context, smbFile, smbEntry)
}
