/*
 * Lets code that wants a no-argument item-type provider get the large-file type on every call.
 */
package com.quavitia.tools.filemanager.two.ui.clean

/**
 * Always gives NODE_LARGE_ (21) as the item type.
 */
internal object LargeItemTypeFunction: () -> Int{
    override fun invoke(): Int {
        return getItemType()
    }

    fun getItemType() = NODE_LARGE_
}
