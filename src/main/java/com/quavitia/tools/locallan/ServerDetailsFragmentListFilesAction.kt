/*
 * Returns the entry names inside the wrapped SmbFile via jcifs list().
 */
package com.quavitia.tools.locallan

import jcifs.smb.SmbFile

class ServerDetailsFragmentListFilesAction(
    private val file: SmbFile
) {
    operator fun invoke(): Array<String> {
        return file.list()
    }
}
