package data

import android.net.Uri

/** An item picked for the zip tool: where it is, its name, type and size. */
open class TransferData(
    var path: String = "",
    var fileName: String = "",
    var mimeType: String = "",
    var size: Long = 0L,
    var uri: Uri? = null
) {
    /** The uri that shows the item's picture (images show themselves). */
    open val transferUri: Uri? get() = uri
}
