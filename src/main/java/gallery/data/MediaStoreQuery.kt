/*
 * Reads images and videos from the system media store through a ContentResolver. Each library
 * listing is split in two steps: a query method returns a cursor ordered newest first, and a read
 * method walks that cursor, keeps only rows whose file still exists on disk, and sorts them with
 * MediaItem.comparator. The caller owns the cursor from the query methods and must close it. The
 * trash loaders open and close their own cursor and skip the file check.
 */
package gallery.data

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.io.File
import java.util.Collections

/**
 * 读取系统媒体库
 */
object MediaStoreQuery {
    /**
     * 获取媒体库中所有的图片
     */
    fun queryImages(contentResolver: ContentResolver): Cursor? {
        val cursor: Cursor?
        cursor = try {
            // Orders rows by date taken, then by ID, both descending; any exception from the
            // provider is printed and turned into a null cursor.
            contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    ImageItem.CREATOR.projection,
                    null,
                    null,
                    "${MediaStore.Images.Media.DATE_TAKEN} DESC, ${MediaStore.MediaColumns._ID} DESC")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return cursor
    }

    fun readImageItems(cursor: Cursor): List<ImageItem> {
        val dataList = ArrayList<ImageItem>()
        // Reads from the cursor's current position onward and leaves it open; rows that fail to
        // parse, or whose path is null or missing on disk, are dropped.
        while (cursor.moveToNext()) {
            val image = ImageItem.fromCursor(cursor)
            if (image != null) {
                val p = image.path
                if (p != null && File(p).exists()) dataList.add(image)
            }
        }

        // Re-sorts after filtering, so the final order follows MediaItem.comparator rather than
        // the query's sort clause.
        Collections.sort(dataList, MediaItem.comparator)

        return dataList
    }

    /**
     * 获取在回收站中的图片
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun queryTrashedImages(contentResolver: ContentResolver): Cursor? {
        // The trashed-match query argument exists only from Android 11 (R), so devices from O up
        // to R get null even though the annotation allows O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return null
        val bundle = Bundle().apply {
            // MATCH_ONLY restricts results to trashed rows; this bundle gives no sort order.
            putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_ONLY)
        }
        return contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ImageItem.CREATOR.projection,
                bundle,
                null)
    }

    /**
     * 获取在回收站中的图片
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun loadTrashedImages(contentResolver: ContentResolver): List<ImageItem> {
        val dataList = ArrayList<ImageItem>()
        val cursor = queryTrashedImages(contentResolver)
        // A null cursor yields an empty list; unlike readImageItems, rows are not checked against
        // the file system or re-sorted.
        while (cursor != null && cursor.moveToNext()) {
            val image = ImageItem.fromCursor(cursor, true)
            if (image != null) {
                dataList.add(image)
            }
        }
        cursor?.close()
        return dataList
    }

    /**
     * 获取在回收站中的视频
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun queryTrashedVideos(contentResolver: ContentResolver): Cursor? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return null
        val bundle = Bundle().apply {
            putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_ONLY)
        }
        return contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                VideoItem.CREATOR.projection,
                bundle,
                null)
    }

    /**
     * 获取在回收站中的视频
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun loadTrashedVideos(contentResolver: ContentResolver): List<VideoItem> {
        val dataList = ArrayList<VideoItem>()
        val cursor = queryTrashedVideos(contentResolver)
        while (cursor != null && cursor.moveToNext()) {
            val image = VideoItem.fromCursor(cursor, true)
            if (image != null) {
                dataList.add(image)
            }
        }
        cursor?.close()
        return dataList
    }

    /**
     * 从图片中读取某个图片的ID值
     */
    fun queryImageId(contentResolver: ContentResolver, uri: Uri): Int? {
        // Only the first row is read; the cursor is closed on both paths, and null is returned
        // when the query fails or matches nothing.
        val cursor = contentResolver.query(uri, arrayOf(MediaStore.MediaColumns._ID), null, null, null)
        if (cursor != null && cursor.moveToFirst()) {
            val idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID)
            val id = cursor.getInt(idColumn)
            cursor.close()
            return id
        }
        cursor?.close()
        return null
    }

    /**
     * 获取媒体库中所有的视频
     */
    fun queryVideos(contentResolver: ContentResolver): Cursor? {
        val cursor: Cursor?
        cursor = try {
            // Same newest-first ordering as queryImages; on exception this method returns null
            // directly.
            contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    VideoItem.CREATOR.projection,
                    null,
                    null,
                    "${MediaStore.Images.Media.DATE_TAKEN} DESC, ${MediaStore.MediaColumns._ID} DESC")
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return cursor
    }

    fun readVideoItems(cursor: Cursor): List<VideoItem> {
        val dataList = ArrayList<VideoItem>()
        // Same filtering and sorting as readImageItems, applied to video rows; the cursor is left
        // open for the caller.
        while (cursor.moveToNext()) {
            val image = VideoItem.fromCursor(cursor)
            if (image != null) {
                val p = image.path
                if (p != null && File(p).exists()) dataList.add(image)
            }
        }

        Collections.sort(dataList, MediaItem.comparator)

        return dataList
    }
}
