/*
 * Two small enums: the source kind saved with favorite, recent and recycled rows, and the combined
 * favorite state of a selection.
 */
package com.quavitia.tools.filemanager.two.room

/**
 * Where a favorite, recent or recycled row came from: a MediaStore item, a plain file or folder
 * of the file tree, or an installed app. Stored by name.
 */
enum class FromType {
    Media, MFile, MFolder, AppInfo
}

/**
 * Whether every item of a selection is a favorite, none is, or the selection is mixed (or holds
 * items that can't be favorites).
 */
enum class FavoriteStatus {
    All, NotAtAll, SomeAreSomeNot
}
