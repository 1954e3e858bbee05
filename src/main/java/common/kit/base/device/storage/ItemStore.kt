/*
 * Lists the device's storage volumes as named roots and gives the node that path lookups start
 * from. storageRoots is rebuilt on every read, and root, getCurrentFolder and getSystemflat each
 * wrap the primary external directory anew.
 */
package common.kit.base.device.storage

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import app.filesystem.local.FileNode
import app.filesystem.local.LocalFileDocument
import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.R
import java.io.File

/** A storage volume's root: [fileName] is its path. */
class StorageRoot(private val name: String, val fileName: String) {
    fun displayName(): String = name
}

/** The storage volumes: the primary (internal) one first, then mounted removable ones. */
class ItemStore private constructor() {

    /**
     * Built afresh on each read, so a card mounted or removed since the last read shows up next
     * time.
     */
    val storageRoots: List<StorageRoot>
        get() {
            val context = App.context
            val primary = Environment.getExternalStorageDirectory().absolutePath
            val roots = mutableListOf(StorageRoot(context.getString(R.string.internal_storage), primary))
            // Removable volumes are added only on Android 11 and up; before that the list holds
            // just the primary entry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val manager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
                // Unmounted volumes, ones without a directory, the primary path again and
                // unreadable folders are all left out.
                manager.storageVolumes.filter { it.isRemovable && it.state == Environment.MEDIA_MOUNTED }
                    .mapNotNull { it.directory?.absolutePath }
                    .filter { it != primary && File(it).canRead() }
                    .forEach { roots.add(StorageRoot(context.getString(R.string.sd_storage), it)) }
            }
            return roots
        }

    /** The top of the file tree, where paths are looked up. */
    val root: FileNode get() = LocalFileDocument(Environment.getExternalStorageDirectory())

    /** The folder that path lookups start from. */
    fun getCurrentFolder(): FileNode = root

    fun getSystemflat(): FileNode = root

    companion object {
        val instance by lazy { ItemStore() }
        val holder: ItemStore get() = instance
        @JvmName("instanceOf")
        fun getInstance(): ItemStore = instance
    }
}
