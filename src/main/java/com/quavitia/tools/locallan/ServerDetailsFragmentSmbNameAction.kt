/*
 * Returns the SmbFile's name without a trailing slash, so "docs/" becomes "docs".
 */
package com.quavitia.tools.locallan

import jcifs.smb.SmbFile

class ServerDetailsFragmentSmbNameAction(
    private val file: SmbFile
) {
    operator fun invoke(): String {
        return file.name.removeSuffix("/")
    }
}
