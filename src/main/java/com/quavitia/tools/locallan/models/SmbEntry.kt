/*
 * Describes one entry of a server listing and derives its parent path, icon and tint from the
 * stored fields through SmbUtils and ClipboardUtils. The derived values are recomputed on every
 * read, so they follow later changes to nothing but the constructor values.
 */
package com.quavitia.tools.locallan.models

import com.quavitia.tools.locallan.utilities.ClipboardUtils
import com.quavitia.tools.locallan.utilities.SmbUtils
import java.net.URL

/**
 * A file or folder of a server's listing. fileType is ClipboardUtils.fileType of the name; type -1
 * marks a listed entry, the fixed root-list entries set 1 (LAN), 3 (SD card) or 4 (internal storage).
 */
class SmbEntry(
    val name: String,
    val url: URL?,
    val date: String,
    val fileType: Int,
    val isFolder: Boolean,
    val path: String
) {
    var type = -1
    /**
     * Size text for display; empty until assigned.
     */
    var size = ""
    var server: String? = null

    /** Folders are the entries that a copy without folders leaves out. */
    val checked get() = isFolder
    /**
     * The trailing slash is dropped first, so a folder path given as "a/b/" is handled as "a/b".
     */
    val parentPath get() = SmbUtils.getParentPath(path.removeSuffix("/"))
    val localPath get() = path
    /**
     * Folders take the folder icon and tint whatever fileType holds; other entries map by
     * fileType.
     */
    val iconRes get() = ClipboardUtils.iconOf(if (isFolder) ClipboardUtils.TYPE_FOLDER else fileType)
    val iconColor get() = ClipboardUtils.colorOf(if (isFolder) ClipboardUtils.TYPE_FOLDER else fileType)
}
