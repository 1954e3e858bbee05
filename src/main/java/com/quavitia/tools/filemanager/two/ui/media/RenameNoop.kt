/*
 * Singleton no-argument callback that has no effect when invoked.
 */
package com.quavitia.tools.filemanager.two.ui.media

internal object RenameNoop : () -> Unit {
    override fun invoke() {
        // Intentionally left blank.
    }
}
