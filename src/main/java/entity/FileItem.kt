package entity

/** The picker's file under this package's name. */
typealias FileItem = model.FileItem
