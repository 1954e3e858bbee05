package com.quavitia.tools.filemanager.two.ui.media

/**
 * Always yields 11, because invoke only delegates to getItemType.
 */
object ItemTypeGetter : () -> Int {

    override fun invoke(): Int {
        return getItemType()
    }

    //当前类型
    fun getItemType(): Int = 11

}
