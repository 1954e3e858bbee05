package com.quavitia.tools.filemanager.two.ui.other

/**
 * What a MediaStore consent request (Android 11+) was started for: a plain delete, a delete that
 * first keeps a copy in the recycle bin, or a rename.
 */
enum class WaitScopeType {
    DELETE, DELETE_WITH_RECYCLE, RENAME
}
