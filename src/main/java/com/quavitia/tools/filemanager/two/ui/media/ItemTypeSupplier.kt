/*
 * Returns the shared ItemTypeGetter, so callers get a getter, not a value.
 */
package com.quavitia.tools.filemanager.two.ui.media

internal object ItemTypeSupplier : () -> () -> Int {
    override fun invoke(): () -> Int = ItemTypeGetter
}
