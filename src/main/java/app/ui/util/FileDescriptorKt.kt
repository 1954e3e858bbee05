package app.ui.util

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
 */
@Throws(IOException::class)
inline fun ActionSource.getFileDescriptor():FileDescriptor? {
    val application = App.getApplication()
    // The first matching type wins. Unlisted types give null.
    if (this is MediaItem2) {
        val pfd = application.contentResolver.openFileDescriptor(this.uri, "r")
        return pfd?.fileDescriptor
    } else if (this is DocumentShareItem) {
        val pFd = application.contentResolver.openFileDescriptor(this.uri, "r")
        return pFd?.fileDescriptor
    } else if (this is LocalFileDocument) {
        // A stream that is not a FileInputStream has no descriptor, so the safe cast yields null.
        val fileInputStream = this.openInputStream(application) as? FileInputStream
        return  fileInputStream?.fd
    } else if (this is MediaStoreInfo) {
        val fileInputStream = application.contentResolver.openFileDescriptor(this.uri, "r")
        return  fileInputStream?.fileDescriptor
    }else{
        return null
    }
}
