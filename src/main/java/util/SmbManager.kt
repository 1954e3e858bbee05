package util

/** What the detail dialog may read from a file. */
object SmbManager {
    private val exifTypes = setOf("image/jpeg", "image/jpg", "image/png", "image/webp", "image/heic", "image/heif", "image/x-adobe-dng")

    /** Whether the file type carries EXIF tags ExifInterface reads. */
    @JvmStatic
    fun canReadExif(mimeType: String?): Boolean = mimeType?.lowercase() in exifTypes
}
