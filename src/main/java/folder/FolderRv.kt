/*
 * This is the only member, so callers tell a folder from an item by testing info for null.
 */
package folder

import data.TransferData

/** A row of the picker: a folder (info null) or a picked item. */
interface FolderRv {
    val info: TransferData?
}
