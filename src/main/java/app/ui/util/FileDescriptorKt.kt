/*
 * Turns an ActionSource into a raw FileDescriptor that the caller owns. Content-URI sources are
 * opened read-only through the ContentResolver, and local documents through their input stream.
 * The opened handle is duplicated with Os.dup and then closed.
 */
package app.ui.util

import android.system.Os
import app.convert.MediaItem2
import app.filesystem.local.ActionSource
import app.filesystem.local.DocumentShareItem
import app.filesystem.local.LocalFileDocument
import app.filesystem.local.MediaStoreInfo
import com.quavitia.tools.filemanager.two.App
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.IOException

/**
 * openFileDescriptor may throw FileNotFoundException, an IOException. Callers must handle it.
 * The caller owns the returned descriptor and closes it (Os.close).
 */
@Throws(IOException::class)
inline fun ActionSource.getFileDescriptor():FileDescriptor? {
    val application = App.getApplication()
    if (this is MediaItem2) {
        val pfd = application.contentResolver.openFileDescriptor(this.uri, "r")
        // use closes the ParcelFileDescriptor on return, so only the duplicated descriptor stays
        // open.
        return pfd?.use { Os.dup(it.fileDescriptor) }
    } else if (this is DocumentShareItem) {
        val pFd = application.contentResolver.openFileDescriptor(this.uri, "r")
        return pFd?.use { Os.dup(it.fileDescriptor) }
    } else if (this is LocalFileDocument) {
        val inputStream = this.openInputStream(application)
        // Null when the stream is not a FileInputStream, since only that type exposes fd; use
        // still closes the stream.
        return  inputStream?.use { (it as? FileInputStream)?.fd?.let(Os::dup) }
    } else if (this is MediaStoreInfo) {
        val fileInputStream = application.contentResolver.openFileDescriptor(this.uri, "r")
        return  fileInputStream?.use { Os.dup(it.fileDescriptor) }
    }else{
        // Any other source type yields no descriptor.
        return null
    }
}
