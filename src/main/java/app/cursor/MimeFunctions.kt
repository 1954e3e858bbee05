/*
 * Wraps the String MIME checks as top-level functions that take a nullable type, so null always
 * gives false. Also adds an archive check and a name-to-type lookup based on the extension.
 */
package app.cursor

/*
 * The MIME checks of MimeTypes.kt in the plain-call form, isImage(mimeType), that most callers
 * use; a null type is none of them.
 */

fun isImage(mimeType: String?): Boolean = mimeType?.isImage() == true

fun isVideo(mimeType: String?): Boolean = mimeType?.isVideo() == true

fun isAudio(mimeType: String?): Boolean = mimeType?.isAudio() == true

fun isApk(mimeType: String?): Boolean = mimeType?.isApk() == true

fun isDir(mimeType: String?): Boolean = mimeType?.isDir() == true

fun isDoc(mimeType: String?): Boolean = mimeType?.isDoc() == true

fun isPdf(mimeType: String?): Boolean = mimeType?.isPdf() == true

fun isPpt(mimeType: String?): Boolean = mimeType?.isPPT() == true

fun isXls(mimeType: String?): Boolean = mimeType?.isXls() == true

fun isHtml(mimeType: String?): Boolean = mimeType?.isHtml() == true

fun isZip(mimeType: String?): Boolean = mimeType?.isZip() == true

fun isText(mimeType: String?): Boolean = mimeType?.isText() == true

/** Zip, rar, 7z and the other archive types the archive list shows. */
fun isArchive(mimeType: String?): Boolean = mimeType != null && (mimeType.isZip() || mimeType in ARCHIVE_TYPES)

/**
 * Archive types accepted besides those isZip accepts. Matching is exact string equality, so a type
 * in different case or with parameters is not found here.
 */
private val ARCHIVE_TYPES = setOf(
    "application/x-zip-compressed", "application/x-rar-compressed", "application/vnd.rar",
    "application/x-7z-compressed", "application/x-tar", "application/gzip", "application/x-gzip"
)

/** The MIME type of a file name, from its extension. */
fun getMimeType(name: String): String = name.getTypeForName()
