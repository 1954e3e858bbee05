/*
 * Gives two existing node types the names that share code uses.
 */
package app.filesystem.local

/** The share sources under the names MediaFileActions gives them. */
typealias MediaStoreInfo = MMediaInfo

typealias DocumentShareItem = MediaStoreDocument
