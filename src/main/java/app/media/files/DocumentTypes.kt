/*
 * Maps document MIME types to the short group titles used by the documents list. Several MIME
 * types share one title; for example, three PowerPoint types all map to PPT.
 */
package app.media.files

private const val DOC_SELECTION = """( 
                (mime_type like 'application/%') or 
                (mime_type like 'text/%') 
            )"""

private val MAP_TITLE = hashMapOf(
    "application/pdf" to "PDF",
    "application/vnd.ms-powerpoint" to "PPT",
    "application/mspowerpoint" to "PPT",
    "application/vnd.openxmlformats-officedocument.presentationml.presentation" to "PPT",
    "text/plain" to "TXT",
    "text/html" to "HTML",
    "application/msword" to "DOC",
    "application/vnd.openxmlformats-officedocument.wordprocessingml.document" to "DOC",
    "application/vnd.ms-excel" to "XLS",
    "application/x-excel" to "XLS",
    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" to "XLS",
    "application/rtf" to "RTF",
    "text/xml" to "XML",
)

/** The documents list's group titles by MIME type. */
object MimeTypeTitles {
    // Returns the shared map itself. A MIME type that is not listed has no entry, so looking it up
    // gives null.
    fun titles(): Map<String, String> = MAP_TITLE
}
