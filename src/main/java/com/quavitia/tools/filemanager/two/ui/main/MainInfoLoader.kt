/*
 * Collects per-volume storage usage and category sizes from MediaStore, StatFs, the database, the
 * gallery and the junk and running scanners, and hands them to one listener on the main thread.
 * The companion lazily creates a single instance and forwards to it, so callers use the static
 * members. listenHasStorage waits for permission, starts a refresh on IO and registers a
 * ContentObserver whose changes start more refreshes. Each refresh rebuilds the shared
 * mainInfoList in place and notifies twice: once for the media figures, then again when the junk
 * and running sizes arrive from a nested coroutine.
 */
package com.quavitia.tools.filemanager.two.ui.main

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.provider.MediaStore
import com.fenvaro.photos.gallery.CGallery
import com.quavitia.tools.filemanager.two.App
import app.cursor.hasAllFilesAccess
import com.quavitia.tools.filemanager.two.helper.hasStoragePermission
import com.quavitia.tools.filemanager.two.room.AppDatabase
import com.quavitia.tools.filemanager.two.ui.clean.CoreLoader
import com.quavitia.tools.filemanager.two.ui.clean.JunkFileLoader
import common.kit.base.device.storage.ItemStore
import app.theme.isAndroid11OrNewer
import common.kit.base.files.core.model.storage.MainInfo
import app.file.util.queryOrNull
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlin.LazyThreadSafetyMode

class MainInfoLoader {
    companion object {
        private val instanceLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MainInfoLoader() }
        private val instance get() = instanceLazy
        /**
         * This is the same queue refreshSize clears and refills, so readers may see it empty or
         * partly filled while a refresh runs.
         */
        val mainInfoList get() = instance.mainInfoList
        /**
         * Sums totalSerialSize over the current entries; an empty queue gives 0.
         */
        val totalSize: Long
            get() = mainInfoList.sumOf { it.totalSerialSize }

        fun infoList(): Collection<MainInfo> = mainInfoList

        fun listenHasStorage() {
            instance.listenHasStorage()
        }

        fun setNotifyCall(nowCall: ((Collection<MainInfo>) -> Unit)?) {
            instance.setNotifyCall(nowCall)
        }
    }

    /**
     * A concurrent queue, because refreshSize writes from IO coroutines while callers read from
     * the main thread.
     */
    val mainInfoList by lazy { ConcurrentLinkedQueue<MainInfo>() }

    private val fileUri: Uri = MediaStore.Files.getContentUri("external")

    /**
     * Defaults to a no-op, so notifyChange can run before any listener is set.
     */
    private var notifyCallback: (Collection<MainInfo>) -> Unit = { }
    /**
     * Counts refresh requests that overlap; see refreshSize for how the count collapses them.
     */
    private val loadNum = AtomicInteger(0)


    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }
    /**
     * Launches run on Main unless a dispatcher is given; the handler only prints the stack trace
     * of a failed coroutine.
     */
    private val scope = CoroutineScope(Dispatchers.Main + exceptionHandler)
    private fun notifyChange() {
        scope.launch(Dispatchers.Main) {
            notifyCallback(mainInfoList)
        }
    }

    /**
     * Callbacks arrive on the main looper; each change launches a refresh on IO, and overlapping
     * refreshes are collapsed by loadNum.
     */
    private val contentObservable = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            scope.launch(Dispatchers.IO) {
                refreshSize(App.instance)
            }
        }
    }

    fun listenHasStorage() {
        scope.launch {
            val context = App.instance

            // Poll until storage permission is granted; stop when the scope is no longer active
            while (true) {
                if (!isActive) return@launch
                if (hasStoragePermission()) {
                    // A short pause after permission is granted, before the first refresh.
                    delay(256)
                    break
                } else {
                    delay(128)
                }
            }

            scope.launch(Dispatchers.IO) {
                refreshSize(context)
            }

            // Registered with notifyForDescendants set to true, so changes to any item under these
            // URIs also fire the observer.
            context.contentResolver.run {
                registerContentObserver(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    true,
                    contentObservable
                )
                registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    true,
                    contentObservable
                )
                registerContentObserver(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    true,
                    contentObservable
                )
                registerContentObserver(
                    fileUri,
                    true,
                    contentObservable
                )
            }
        }
        // All-files access on Android 11 and newer may be granted separately, so this loop waits
        // for it and triggers one more refresh once it is.
        if (isAndroid11OrNewer()) {
            scope.launch {
                val context = App.instance
                while (true) {
                    if (!isActive) return@launch
                    if (hasAllFilesAccess()) {
                        delay(256)
                        break
                    } else {
                        delay(128)
                    }
                }

                scope.launch(Dispatchers.IO) {
                    refreshSize(context)
                }
            }

        }

    }

    fun setNotifyCall(nowCall: ((Collection<MainInfo>) -> Unit)?) {
        // Passing null clears the listener; the current list is delivered right away on the main
        // thread.
        notifyCallback = nowCall ?: { }
        notifyChange()
    }

    private fun querySize(
        context: Context,
        uri: Uri,
        selects: String? = null
    ): Long {
        // Returns 0 without permission, and when the query gives a null or empty cursor; the
        // projection asks the provider for one aggregated column.
        if (!hasStoragePermission()) return 0L

        val size = context.contentResolver.queryOrNull(
            uri,
            arrayOf("SUM(${MediaStore.MediaColumns.SIZE})"),
            selects, null, null
        ).use { cursor ->
            when {
                cursor == null -> {
                    0L
                }

                !cursor.moveToNext() -> {
                    0L
                }

                else -> {
                    cursor.getLong(0)
                }
            }
        }
        return size
    }

    private fun getTotalStorage(path: String): Long {
        val statFs = StatFs(path)
        val blockSize = statFs.blockSizeLong
        val totalBlocks = statFs.blockCountLong
        // For example, 4096-byte blocks × 1,000,000 blocks = 4,096,000,000 bytes.
        return blockSize * totalBlocks
    }

    private fun getUsedStorage(path: String): Long {
        val statFs = StatFs(path)
        val blockSize = statFs.blockSizeLong
        val totalBlocks = statFs.blockCountLong
        val availableBlocks = statFs.availableBlocksLong
        // Every block that is not available counts as used: 4096 × (1000 − 250) = 3,072,000 bytes.
        return (blockSize * totalBlocks) - (blockSize * availableBlocks)
    }

    private suspend fun refreshSize(context: Context) {
        // 一次只能有一个线程在运行, 其他线程放弃运行
        if (loadNum.incrementAndGet() > 1) {
            return
        }
        mainInfoList.clear()
        val storage = ItemStore.instance.storageRoots
        // One entry per storage root. A StatFs failure for a root is printed and leaves that
        // entry's totals as the constructor set them.
        mainInfoList.addAll(storage.map { MainInfo(it.displayName(), it.fileName) })

        for (it in mainInfoList) {
            try {
                it.totalStorage = getTotalStorage(it.fileName)
                it.usedStorage = getUsedStorage(it.fileName)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val totalFileSize = mainInfoList.sumOf { it.size }

        // These sums cover the whole device, not one root, and the same values are copied onto
        // every entry below.
        val audioSize = querySize(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
        val videoSize = querySize(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
        val imageSize = querySize(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

        val apkSize =
            querySize(context, fileUri, "_data LIKE '%apk' or _display_name LIKE '%apk'")
        val textSize = querySize(context, fileUri, "mime_type LIKE 'text%'")

        val dbCount = AppDatabase.instance.dao().getTotalSize()

        val galleryItems = CGallery.loadMediaList(context)
        var gallerySize = 0L
        galleryItems.forEach {
            gallerySize += it.size
        }
        val archiveSize = querySize(
            context, fileUri,
            "( \n                (mime_type = 'application/x-zip-compressed') or \n                (mime_type = 'application/zip') or \n                (mime_type = 'application/x-rar-compressed') or\n                (mime_type = 'application/x-7z-compressed') or\n                (mime_type = 'application/octet-stream') or\n                (_data like '%.rar') or\n                (_data like '%.cab') or\n                (_data like '%.7z')\n            )"
        )

        // Clamped at zero: if the entries total 1000 bytes but the categories sum to 1200,
        // otherSize is 0 rather than -200.
        val otherSize = (totalFileSize - (audioSize + imageSize + videoSize + apkSize + textSize + archiveSize)).coerceAtLeast(0)

        // 100MB
        val largeSize = querySize(context, fileUri, "_size > 104857600")

        // Junk and running sizes are computed in a separate coroutine, so the media figures can be
        // published first. It calls notifyChange again when done, possibly after this refresh has
        // returned.
        scope.launch(Dispatchers.IO) {
            val junkFilesList = JunkFileLoader.scan(
                context,
                scope,
                { _, _ -> },
                { }
            )
            val junkSize = junkFilesList.sumOf { it.totalSize ?: 0L }
            val runningSize = CoreLoader.getRun(context).sumOf { it.size }

            mainInfoList.forEach {
                it.junkSize = junkSize
                it.runningSize = runningSize
            }
            notifyChange()
        }

        mainInfoList.forEach {
            it.audioSize = audioSize
            it.videoSize = videoSize
            it.imageSize = imageSize
            it.apkSize = apkSize
            it.textSize = textSize
            it.archiveSize = archiveSize
            it.dbCount = dbCount
            it.gallerySize = gallerySize
            it.otherSize = otherSize
            it.largeSize = largeSize
        }


        // This first notification carries the media sizes; junkSize and runningSize are not yet
        // filled by this pass.
        notifyChange()
        // 等待被中断的线程执行完成后, 触发下一轮获取
        if (loadNum.get() > 1) {
            loadNum.set(0)
            refreshSize(context)
        } else {
            loadNum.set(0)
        }
    }
}
