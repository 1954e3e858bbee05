/*
 * Opens an SMB entry by building an SmbFile from the entry's URL with the shared CIFS context and
 * handing both to the fragment for display.
 */
package com.quavitia.tools.locallan

import com.quavitia.tools.locallan.models.SmbEntry
import com.quavitia.tools.locallan.utilities.LanDefaults
import jcifs.smb.SmbFile

class ServerDetailsFragmentConnectAction(
    private val entry: SmbEntry,
    private val fragment: ServerDetailsFragment
) {
    operator fun invoke() {
        val cifsContext = LanDefaults.cifsContext
        // When no CIFS context has been set, the action does nothing.
        cifsContext?.let {
            val smbFile = SmbFile(entry.url, it)
            fragment.viewSmbFile(smbFile, entry)
        }
    }
}
