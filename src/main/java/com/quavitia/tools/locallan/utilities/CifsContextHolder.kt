/*
 * Holds the single CIFS context and share path that the LAN code reads; SmbContextStore is a
 * second name that reads and writes the same field. open replaces both together, while setPath
 * moves the path and keeps the context.
 */
package com.quavitia.tools.locallan.utilities

import jcifs.CIFSContext

/** The credentials of the server connected last and the share path it was opened at. */
object CifsContextHolder {
    /**
     * Volatile, so a context written on one thread is seen by reads on another; sharePath has no
     * such marking.
     */
    @Volatile
    var context: CIFSContext? = null
    var sharePath: String = ""
        private set

    fun open(path: String, context: CIFSContext?) {
        sharePath = path
        this.context = context
    }

    fun setPath(path: String) {
        sharePath = path
    }
}

/** The same connection as CifsContextHolder, under the name the LAN screen also writes it. */
object SmbContextStore {
    var context: CIFSContext?
        get() = CifsContextHolder.context
        set(value) {
            CifsContextHolder.context = value
        }
}
