/*
 * Keeps process-wide state for the LAN screens in one object: the current operation as LiveData,
 * the server entries and phone files it carries, and lookups of the SD card and phone folders. The
 * operation is written through setOperation on the main thread or through report from any thread;
 * ending it with "" also clears the carried files. selected, pendingSmbEntries and smbEntries are
 * one list, so a change through any name shows in all; the same holds for files and
 * pendingLocalFiles.
 */
package com.quavitia.tools.locallan.utilities

import android.content.Context
import android.media.MediaScannerConnection
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.core.content.ContextCompat
import com.quavitia.tools.locallan.RefreshEvent
import com.quavitia.tools.locallan.models.SmbEntry
import java.io.File
import jcifs.CIFSContext
import org.greenrobot.eventbus.EventBus

/**
 * The state the LAN screens share: the connection, the pending copy or move ("copy", "paste" or
 * "" for none, in ipLiveData) with the server entries or phone files it carries, and the SD card.
 */
object LanDefaults {
    /**
     * Reads through to CifsContextHolder on each access, so it follows whichever context was
     * opened last.
     */
    val cifsContext: CIFSContext? get() = CifsContextHolder.context

    /**
     * Private, so only setOperation and report change the value; readers get the read-only view
     * below.
     */
    private val operation = MutableLiveData("")
    val ipLiveData: LiveData<String> = operation

    /** Server entries picked for the pending operation. */
    val selected = ArrayList<SmbEntry>()
    val pendingSmbEntries get() = selected
    val smbEntries get() = selected

    /** Files of the phone picked for the pending operation: they go up to the server. */
    val files = ArrayList<File>()
    val pendingLocalFiles get() = files

    /** The pending operation, as DirectorySelectDialog reads it. */
    val clipboard = Clipboard()

    /**
     * Returns the same value as ipLiveData, which starts as "".
     */
    class Clipboard {
        fun action(): String? = operation.value
    }

    /** Starts a pending operation with the server entries picked, or ends it with "". */
    fun setOperation(op: String, items: Collection<SmbEntry> = emptyList()) {
        // The picked server entries are replaced, never merged; phone files are kept unless the
        // operation ends.
        selected.clear()
        selected.addAll(items)
        if (op.isEmpty()) files.clear()
        // setValue, so this must run on the main thread; observers see the change at once.
        operation.value = op
    }

    /** Ends the operation from any thread. */
    fun report(op: String) {
        // The lists are cleared at once on the calling thread, while observers learn of the change
        // later on the main thread through postValue.
        if (op.isEmpty()) {
            selected.clear()
            files.clear()
        }
        operation.postValue(op)
    }

    /** The SD card's root, or null when the device has none. */
    val sdPath: String?
        get() = ContextCompat.getExternalFilesDirs(AppProvider.app(), null).drop(1).firstOrNull()
            ?.path?.substringBefore("/Android/")
    /**
     * Same lookup as sdPath, redone on each read: a second files dir such as
     * "/storage/ABCD-1234/Android/data/<package>/files" gives "/storage/ABCD-1234". Only the first
     * dir after the primary one counts, and a missing or null entry gives null.
     */
    val defaultSdPath get() = sdPath

    /** The folders in a folder of the phone. */
    fun listFiles(path: String): List<File> =
        File(path).listFiles { f -> f.isDirectory && !f.isHidden }?.toList().orEmpty()

    /** One folder up. */
    fun resolvePath(path: String): String = File(path).parent ?: ""

    /** Downloads landed in path: the media store learns of them and open lists reload. */
    fun postRefresh(context: Context, event: RefreshEvent, path: String) {
        // Only the given path is scanned, with no callback, so the scan completes on its own after
        // this returns.
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
        // Posted on the default EventBus, so every subscriber registered for RefreshEvent receives
        // it.
        EventBus.getDefault().post(event)
    }
}
