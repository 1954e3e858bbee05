/*
 * Stateless singleton; each call delegates to getItemType() and returns its result.
 */
package com.quavitia.tools.filemanager.two.ui.media

import com.quavitia.tools.filemanager.two.ui.getItemType

object ItemTypeGetter : () -> Int {
    override fun invoke(): Int = getItemType()
}
