/*
 * Collects MediaStore row ids reported by a content observer, whose callbacks run on the main
 * looper. Each id is queued in a list that is locked on this instance. A coroutine running
 * detect() drains that queue on the IO dispatcher. It pauses 128 ms whenever the queue is empty.
 * Otherwise it runs an audio query when at least one drained id is a key in audioMap.
 */
package com.quavitia.tools.folder

import android.app.Application
import android.content.ContentUris
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import folder.cache.FolderNode
import java.util.LinkedList
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class FileContentListener(val ctx: Application) {

    /**
     * On API 30 and later the flag starts as true, which is the same default setListenerIt uses.
     */
    private var isListenerIt = if (Build.VERSION.SDK_INT >= 30) true else false

    /**
     * These maps are keyed by Int. Ids are truncated with toInt() before lookup, and only audioMap
     * is read here.
     */
    private val otherMap = TreeMap<Int, FolderNode>()
    private val audioMap = TreeMap<Int, FolderNode>()
    private val imageMap = TreeMap<Int, FolderNode>()
    private val videoMap = TreeMap<Int, FolderNode>()

    private val handle = Handler(Looper.getMainLooper())

    /**
     * The list can hold the same id more than once until takeChangedIds collapses the duplicates
     * into a set.
     */
    private val changeList = LinkedList<Long>()

    private val isRootChange = AtomicBoolean(false)

    private val myContent = object : ContentObserver(handle) {

        override fun onChange(selfChange: Boolean, uri: Uri?, flags: Int) {
            uri?.let { u ->
                try {
                    // parseId reads the last path segment. A URI that does not end in a number
                    // throws, and the error is only logged.
                    addChangedId(ContentUris.parseId(u))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Returning true also delivers changes that this app notifies itself.
        override fun deliverSelfNotifications(): Boolean {
            return true
        }
    }

    /**
     * Values are Unit, so the map acts as a concurrent set and duplicate ids collapse.
     */
    private val keepIds = ConcurrentHashMap<Long, Unit>()


    private fun queryDisplayNames(ids: Set<Long>) {
        var where: String? = null
        ids.forEach {
            if (audioMap.containsKey(it.toInt())) {
                // For example, with 5 and 9 both in audioMap, where becomes "5,9".
                if (where == null) {
                    where = "$it"
                } else {
                    where += ",$it"
                }
            }
        }

        if (where != null) {
            ctx.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.MediaColumns.DISPLAY_NAME),
                null,
                null,
                null)?.close()
        }

    }

    fun setListenerIt(isL: Boolean = if (Build.VERSION.SDK_INT >= 30) true else false) {
        if (isL != isListenerIt) {
            isListenerIt = isL
        }
    }

    private fun registerObserver(ctx: Context, uri: Uri) {
        // Passing true for descendants lets changes to item URIs below the given collection URI
        // reach the observer.
        ctx.contentResolver.registerContentObserver(uri, true, myContent)
    }

    @Synchronized
    fun addChangedId(id: Long) {
        changeList += id
    }


    fun onChanged(id: Long) {

    }

    fun onStop() {

    }

    // Polls the collected ids until the calling coroutine is cancelled.
    suspend fun detect() {
        withContext(Dispatchers.IO) {
            while (isActive) {
                val takeIds = takeChangedIds()
                if (takeIds.isEmpty()) {
                    delay(128)
                } else {
                    queryDisplayNames(takeIds)
                }
            }
        }

    }

    @Synchronized
    fun takeChangedIds(): Set<Long> {
        // Copying and clearing under the same lock means no id added in between is lost.
        val ids = changeList.toSet()
        changeList.clear()
        return ids
    }

    fun addKeepIds(vararg ids: Long) {
        ids.forEach {
            keepIds[it] = Unit
        }
    }

    /**
     * Removing an id that is not present does nothing.
     */
    fun removeKeepIds(vararg ids: Long) {
        ids.forEach {
            keepIds.remove(it)
        }
    }
}
