/*
 * Reports whether the wrapped SmbFile is a directory, as jcifs answers.
 */
package com.quavitia.tools.locallan

import jcifs.smb.SmbFile

class ServerDetailsFragmentIsDirectoryAction(
    private val file: SmbFile
) {
    operator fun invoke(): Boolean {
        return file.isDirectory
    }
}
