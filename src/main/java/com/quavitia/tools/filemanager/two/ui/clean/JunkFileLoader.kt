/*
 * Shares scan state between the junk loaders through this object: totalSize sums the junk bytes
 * found and records keeps junk keys by volume, and scan resets both at its start, so two scans at
 * once would share the same counters. scan runs the loaders one after another while a reporter
 * coroutine drains the channel of found paths into onFile; it then closes the channel and waits
 * for the reporter before grouping the log and APK files under their titles. queryCursor,
 * buildSelection and selectionArgs are the loaders' MediaStore query helpers, and isSameContent
 * serves the duplicate search.
 */
package com.quavitia.tools.filemanager.two.ui.clean

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import app.convert.MediaItem2
import app.media.files.JunkFileItem
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.ui.media.convertExpandList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * The junk scan: log files (loadCacheJunk), APKs no newer than the installed app
 * (loadObsoleteApkFile), residual files (loadResidualJunkFile) and ad junk (loadAdJunk), each
 * reporting its category's title (a string resource id) when done, and the paths it passes on the
 * way. Duplicates (getRepeatFile) use the same helpers.
 */
object JunkFileLoader {

    /** The MediaStore volume that is scanned. */
    const val mediaTarget = "external"

    val baseUri: Uri = MediaStore.Files.getContentUri(mediaTarget)

    /** Bytes of junk found by the running scan. */
    val totalSize = AtomicLong(0)

    /**
     * Keyed by volume; each value is a concurrent set, so a key noted twice is kept once.
     */
    private val records = ConcurrentHashMap<String, MutableSet<Any>>()

    /** The titles each loader reports when its category is done. */
    val cacheJunkSize: Int get() = R.string.hint_cache_junk_fm2
    val adJunkSize: Int get() = R.string.hint_ad_junk_fm2
    fun obsoleteApkCount(target: String): Int = R.string.hint_obsolete_apk_fm2
    fun residualJunkCount(target: String): Int = R.string.hint_residual_junk_file_fm2

    fun baseUri(target: String): Uri = MediaStore.Files.getContentUri(target)

    /** Notes a junk row of [target] by its key. */
    fun record(target: String, key: Any) {
        // The set for a volume is made on its first key; a concurrent key set lets loaders on
        // different threads record at once.
        records.getOrPut(target) { ConcurrentHashMap.newKeySet() }.add(key)
    }

    fun addJunkSize(size: Long) {
        // Atomic add, so loaders running on different threads don't lose bytes.
        totalSize.addAndGet(size)
    }

    /** "column LIKE ? OR ...", one term for each of [prefixes]; [selectionArgs] gives the values. */
    fun buildSelection(column: String, vararg prefixes: String): String =
        prefixes.joinToString(" OR ") { "$column LIKE ?" }

    /**
     * Matches buildSelection by position, two prefixes giving two placeholders and two args; each
     * arg gets "/%" so "/sdcard/Log" matches "/sdcard/Log/a.txt" but not "/sdcard/Logs/a.txt".
     */
    fun selectionArgs(vararg prefixes: String): Array<String> = Array(prefixes.size) { prefixes[it] + "/%" }

    suspend fun queryCursor(
        resolver: ContentResolver,
        uri: Uri,
        projection: Array<String>? = null,
        selection: String? = null,
        selectionArgs: Array<String>? = null,
        block: suspend (Cursor) -> Unit
    ) {
        // A query that throws is printed and counts as no rows, like a null cursor.
        val cursor = try {
            resolver.query(uri, projection, selection, selectionArgs, null)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return
        // use closes the cursor even if block throws or the coroutine is cancelled while inside
        // it.
        cursor.use {
            while (it.moveToNext()) block(it)
        }
    }

    /** True when both files hold the same bytes. */
    fun isSameContent(path1: String, path2: String): Boolean = try {
        val f1 = File(path1)
        val f2 = File(path2)
        // Different lengths return false without reading; equal lengths are then read byte by
        // byte.
        f1.length() == f2.length() && f1.inputStream().buffered().use { a ->
            f2.inputStream().buffered().use { b ->
                var byte: Int
                do {
                    byte = a.read()
                    // The loop ends when the shared byte is -1, so two equal files reach true only
                    // once both ends match.
                    if (byte != b.read()) return false
                } while (byte >= 0)
                true
            }
        }
    } catch (e: Exception) {
        // A file that can't be opened or read counts as not the same.
        e.printStackTrace()
        false
    }

    /**
     * Runs every junk loader; [onFile] gets each path passed with the junk total so far, and
     * [onCategory] the title of each finished category. The found files come back grouped by
     * category, each group with its total size.
     */
    suspend fun scan(
        context: Context,
        scope: CoroutineScope,
        onFile: (String, Long) -> Unit,
        onCategory: (Int) -> Unit
    ): List<JunkFileItem> {
        // Reset here, so each scan starts from zero and totals from an earlier scan are gone.
        totalSize.set(0)
        records.clear()
        // Paths the channel can't deliver once it is cancelled go to JunkFileChannelConsumer.
        val channel = Channel<String>(Channel.BUFFERED, onUndeliveredElement = JunkFileChannelConsumer)
        // The reporter runs in the caller's scope alongside the loaders, taking paths as they are
        // sent.
        val reporter = scope.launch { reportJunkFiles(channel, onFile) }
        val logs = mutableListOf<MediaItem2>()
        val apks = mutableListOf<MediaItem2>()
        // The loaders run one after another; only the cache and APK loaders are given the channel
        // and a list here.
        loadAdJunk(onCategory)
        loadCacheJunk(context, channel, logs, onCategory)
        loadObsoleteApkFile(context, channel, apks, onCategory)
        loadResidualJunkFile(onCategory)
        // Closing after the last loader lets the reporter's loop end once the buffer is empty, and
        // join makes every onFile call finish before scan returns.
        channel.close()
        reporter.join()
        val logTitle = context.getString(R.string.hint_cache_junk_fm2)
        val apkTitle = context.getString(R.string.hint_obsolete_apk_fm2)
        // Each file's title comes from the list it was found in: a file in apks gets the obsolete
        // APK title and every other file the cache title.
        return (logs + apks).convertExpandList(true) { if (it in apks) apkTitle else logTitle }
    }
}
