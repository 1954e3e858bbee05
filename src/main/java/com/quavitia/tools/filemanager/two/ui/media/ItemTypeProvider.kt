/*
 * Singleton function that always hands out ItemTypeGetter as the item-type supplier.
 */
package com.quavitia.tools.filemanager.two.ui.media

object ItemTypeProvider : () -> () -> Int {

    override fun invoke(): () -> Int = ItemTypeGetter

}
