/*
 * Reports paste state: true while ClipManager holds a clip.
 */
package com.quavitia.tools.filemanager.two.ui.folder

import app.folder.action.ClipManager

object IsPastState : () -> Boolean {
    override fun invoke(): Boolean = ClipManager.hasClip()
}
