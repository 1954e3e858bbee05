package model

/** A row of the folder list under this package's name. */
typealias FolderRow = items.FolderItem
