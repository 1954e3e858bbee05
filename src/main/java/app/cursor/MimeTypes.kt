/*
 * Turns file names or bare extensions into MIME type strings through Android's MimeTypeMap, and
 * sorts MIME strings into categories. getMimeType first looks the whole receiver up as an
 * extension. If that finds nothing, a dot-free string counts as a directory, and any other string
 * goes to getTypeForName, whose last fallback is application/octet-stream. The is* checks either
 * match exact strings or test for a type prefix such as "image/". isDir tests the same directory
 * string that getMimeType produces.
 */
package app.cursor

import android.webkit.MimeTypeMap

import java.util.Locale


fun String.getMimeType(): String {
    var e = MimeTypeMap.getSingleton().getMimeTypeFromExtension(this)

    // An empty result is treated like a failed lookup, so "a.mp4" still gets a type from the text
    // after its dot.
    if (e == null || e.isEmpty()) {
        // If no extension, assume it's a directory type
        if (!contains(".")) {
            e = "vnd.android.document/directory"
        } else {
            // Otherwise worst case, use this
            e = getTypeForName()
        }
    }

    return e
}

fun String.isApk() = this == "application/vnd.android.package-archive"

fun String.isAudio() = this.contains("audio/")

fun String.isDir() = this == "vnd.android.document/directory"

fun String.isDoc() = this == "application/msword"
        || this == "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        || this == "application/rtf"
        || this == "text/rtf"

/**
 * Text, PDF, archives and unknown octet-stream types all count as files here.
 */
fun String.isFile() = !isVideo() && !isImage() && !isAudio() && !isDir()

fun String.isHtml() = this == "text/html"

fun String.isImage() = this.contains("image/")

/**
 * The JvmName keeps this getter's JVM signature apart from the isImage() function, which would
 * otherwise compile to the same name.
 */
val String.isImage: Boolean @JvmName("isImageType") get() = isImage()

fun String.isMp3() = this == "audio/x-mpeg" || this == "audio/mpeg"

fun String.isPdf() = this == "application/pdf"

fun String.isPPT() = this == "application/vnd.ms-powerpoint"
        || this == "application/mspowerpoint"
        || this == "application/vnd.openxmlformats-officedocument.presentationml.presentation"

fun String.isText() = this.contains("text/")

fun String.isVideo() = this.contains("video/")

val String.isVideo: Boolean @JvmName("isVideoType") get() = isVideo()

fun String.isXls() = this == "application/vnd.ms-excel"
        || this == "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        || this == "application/x-excel"

fun String.isXml() = this == "text/xml"

fun String.isZip() = this == "application/zip"


// Return file mime type for base on its extension
fun String.getTypeForName(): String {
    val typeName: String?
    val lastDot = lastIndexOf('.')

    if (lastDot >= 0) {
        val extension = substring(lastDot + 1)
        val mime = MimeTypeMap.getSingleton()

        // Lowercasing lets "Photo.JPG" resolve through the "jpg" entry; a name with no dot, or an
        // unknown extension, falls through to octet-stream.
        typeName = mime.getMimeTypeFromExtension(extension.lowercase(Locale.getDefault()))

        if (typeName != null) {
            return typeName
        }
    }

    return "application/octet-stream"
}
