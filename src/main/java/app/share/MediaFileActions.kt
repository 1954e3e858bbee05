/*
 * Deletes, renames and shares media and file items. Delete and rename branch on API level. On 30
 * and above they act only through the content resolver and let RecoverableSecurityException reach
 * the caller. Below 30 they change the file on disk and then update its MediaStore row. Sharing
 * gathers URIs and MIME types from ActionSource items, expanding directories, and opens a chooser
 * with a single- or multi-stream send intent.
 */
package app.share

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.convert.MediaItem
import app.file.util.collectLeafFiles
import app.filesystem.local.ActionSource
import app.filesystem.local.DocumentShareItem
import app.filesystem.local.FileNode
import app.filesystem.local.MediaStoreInfo
import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.helper.RecoverableTempException
import com.quavitia.tools.filemanager.two.ui.showFragmentToastById
import android.app.RecoverableSecurityException
import java.io.File
import androidx.annotation.WorkerThread

object MediaFileActions {
    val instance: MediaFileActions get() = this

    /**
     * Maps each supported ActionSource subtype to its content URI; any other subtype gives null,
     * and shareItems skips such items.
     */
    private fun resolveUri(actionSource: ActionSource): Uri? = when (actionSource) {
        is MediaItem -> actionSource.uri
        is MediaStoreInfo -> actionSource.getUri()
        is DocumentShareItem -> actionSource.getUri()
        is FileNode -> actionSource.getUri()
        else -> null
    }

    @WorkerThread
    @Throws(RecoverableSecurityException::class)
    fun deleteMedia(mediaData: MediaItem): Boolean =
        App.applicationContext.let { application ->
            when {
                // On API 30+ the row is deleted through the resolver alone.
                // RecoverableSecurityException is rethrown so the caller can ask the user for
                // consent, while any other exception counts as zero rows deleted.
                Build.VERSION.SDK_INT >= 30 -> {
                    val rows = try {
                        application.contentResolver.delete(mediaData.uri, null, null)
                    } catch (e: RecoverableSecurityException) {
                        throw e
                    } catch (e: Exception) {
                        e.printStackTrace()
                        0
                    }
                    rows > 0
                }
                else -> {
                    // Below API 30 the file is deleted from disk first, and only then is its
                    // MediaStore row removed; the resolver's result is ignored.
                    val file = File(mediaData.path)
                    if (file.exists() && file.delete()) {
                        application.contentResolver.delete(mediaData.uri, null, null)
                        true
                    } else {
                        false
                    }
                }
            }.also { success ->
                if (!success && Build.VERSION.SDK_INT >= 30) {
                    throw RecoverableTempException()
                }
            }
        }

    @WorkerThread
    @Throws(RecoverableSecurityException::class)
    fun renameMedia(mediaData: MediaItem, newName: String): String? =
        App.applicationContext.let { application ->
            when {
                Build.VERSION.SDK_INT >= 30 -> {
                    val rows = try {
                        application.contentResolver.update(
                            mediaData.uri,
                            ContentValues().apply {
                                // date_modified is stored in seconds, so 5500 ms becomes 5.
                                put("date_modified", System.currentTimeMillis() / 1000)
                                put("_display_name", newName)
                            },
                            null,
                            null
                        )
                    } catch (e: RecoverableSecurityException) {
                        throw e
                    } catch (e: Exception) {
                        e.printStackTrace()
                        0
                    }
                    // The returned path is built, not read back: the new name is joined to the old
                    // parent, e.g. /a/b/old.jpg renamed to new.jpg gives /a/b/new.jpg.
                    if (rows > 0) {
                        try {
                            val parentPath = File(mediaData.path).parentFile?.absolutePath ?: ""
                            File(parentPath, newName).absolutePath
                        } catch (e: RecoverableSecurityException) {
                            throw e
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    } else {
                        null
                    }
                }
                else -> {
                    val file = File(mediaData.path)
                    // Without a parent directory the function returns null at once, leaving the
                    // file untouched.
                    val parentPath = file.parentFile ?: return null
                    val newFile = File(parentPath, newName)
                    // The rename runs only if the source exists and the target name is free, so no
                    // existing file is overwritten; the row then gets the new name and _data path.
                    if (file.exists() && !newFile.exists() && file.renameTo(newFile)) {
                        application.contentResolver.update(
                            mediaData.uri,
                            ContentValues().apply {
                                put("_display_name", newName)
                                put("_data", newFile.absolutePath)
                                put("date_modified", System.currentTimeMillis() / 1000)
                            },
                            null,
                            null
                        )
                        newFile.absolutePath
                    } else {
                        null
                    }
                }
            }
        }

    fun share(fragment: Fragment, vararg info: ActionSource) = fragment.shareItems(*info)

    /**
     * The extension below compiles to the same JVM signature as this function, so this one needs a
     * distinct JVM name.
     */
    @JvmName("shareItemsOf")
    fun shareItems(fragment: Fragment, vararg info: ActionSource) = fragment.shareItems(*info)

    fun Fragment.shareItems(vararg info: ActionSource) {
        val activity = this.activity ?: return
        val uris = mutableListOf<Uri>()
        // The set drops duplicate MIME types while keeping insertion order, so first() is the
        // earliest item's type.
        val mimeTypes = LinkedHashSet<String>()
        info.forEach { item ->
            when {
                // Directories contribute a URI and MIME type for each leaf file that
                // collectLeafFiles returns.
                item is FileNode && item.isDirectory() ->
                    collectLeafFiles(item).forEach { child ->
                        uris.add(child.getUri())
                        mimeTypes.add(child.getMimeType())
                    }
                else -> {
                    val uri = resolveUri(item)
                    if (uri != null) {
                        uris.add(uri)
                        mimeTypes.add(item.getMimeType())
                    }
                }
            }
        }
        if (uris.isNotEmpty() && mimeTypes.isNotEmpty()) {
            val intent = Intent(when {
                uris.size > 1 -> Intent.ACTION_SEND_MULTIPLE
                else -> Intent.ACTION_SEND
            })
            if (uris.size > 1) {
                when {
                    mimeTypes.size == 1 -> intent.type = mimeTypes.first()
                    else -> intent.type = "*/*"
                }
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
            } else {
                intent.type = mimeTypes.first()
                intent.putExtra(Intent.EXTRA_STREAM, uris[0] as Parcelable)
            }
            // A failure to start the chooser is shown as a toast rather than propagated.
            try {
                activity.startActivity(Intent.createChooser(intent, "Share"))
            } catch (e: Exception) {
                e.printStackTrace()
                this.showFragmentToastById(R.string.share_fail_fm2)
            }
        }
    }
}
