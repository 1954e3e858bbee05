/*
 * Manages two folders under the app's external cache directory. One holds JPEG thumbnails written
 * from raw bytes, with names based on timestamps. The other holds PNG app icons named after their
 * package. The directory getters create a folder on demand and return null when external cache is
 * unavailable or mkdirs fails, and each save or lookup stops early on that null. scope is a shared
 * IO scope whose SupervisorJob keeps one failed child from cancelling the others.
 */
package com.fenvaro.ziplib.ui.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

object ThumbnailHelper {

  val scope: CoroutineScope by lazy { createScope() }

  private fun createScope(): CoroutineScope {
    return CoroutineScope(SupervisorJob() + Dispatchers.IO)
  }

  const val THUMBNAIL_DIR = "share_thumbnail"
  const val APP_ICON_DIR = "share_thumbnail_app_icon"
  const val PNG_SUFFIX = ".png"

  /**
   * Runs on the IO dispatcher and deletes only files ending in ".jpeg", so any other files in the
   * folder stay.
   */
  suspend fun clear(context: Context) = withContext(Dispatchers.IO) {
    getThumbnailDir(context)?.listFiles()?.forEach {
      // Only delete while the coroutine is still active
      if (isActive && it != null && it.absolutePath.endsWith(".jpeg")) deleteThumbnail(it.absolutePath)
    }
  }

  /**
   * Returns true when the file is already absent, so an earlier deletion still counts as success.
   */
  fun deleteThumbnail(thumbnailPath: String): Boolean {
    val file = File(thumbnailPath)
    if (file.exists()) return file.delete()
    return true
  }

  fun getAppIconFile(ctx: Context, packageName: String): File? {
    val dir = getAppIconDir(ctx) ?: return null
    return File(dir, packageName + PNG_SUFFIX)
  }

  fun getAppIconDir(ctx: Context): File? {
    // externalCacheDir is null when shared storage is unavailable, and then no directory is
    // returned.
    ctx.externalCacheDir?.let {
      val file = File(it, APP_ICON_DIR)
      if (file.exists()) {
        return file
      } else return if (file.mkdirs()) {
        file
      } else {
        null
      }
    }
    return null
  }

  private fun getThumbnailDir(ctx: Context): File? {
    ctx.externalCacheDir?.let {
      val file = File(it, THUMBNAIL_DIR)
      if (file.exists()) {
        return file
      } else return if (file.mkdirs()) {
        file
      } else {
        null
      }
    }
    return null
  }

  fun hasAppIcon(ctx: Context, packageName: String): Boolean {
    val file = getAppIconFile(ctx, packageName)
    return file?.exists() == true
  }

  fun saveAppIcon(ctx: Context, drawable: Drawable?, packageName: String) {
    val dir = getAppIconDir(ctx) ?: return
    if (drawable == null) return
    val file = File(dir, packageName + PNG_SUFFIX)
    // An existing icon is never overwritten, so the first drawable saved for a package wins.
    if (file.exists() && file.isFile) return
    file.createNewFile()
    val bos = BufferedOutputStream(FileOutputStream(file))
    // PNG is lossless, so the quality value of 100 has no effect on the output.
    drawable.toBitmap().compress(Bitmap.CompressFormat.PNG, 100, bos)
    bos.flush()
    bos.close()
  }

  fun saveThumbnail(ctx: Context, byteArray: ByteArray): String? {
    val dir = getThumbnailDir(ctx) ?: return null
    // File names are unique within this folder: if "<millis>.jpeg" exists, the loop tries
    // "<millis>(0).jpeg", then "<millis>(1).jpeg", and so on until a free name is found.
    val baseFilename = System.currentTimeMillis().toString()
    var filename = "$baseFilename${".jpeg"}"
    var index = 0
    while (File(dir, filename).exists()) {
      filename = "$baseFilename($index)${".jpeg"}"
      index++
    }
    val file = File(dir, filename)
    file.createNewFile()
    file.writeBytes(byteArray)
    // The absolute path returned here is the form that deleteThumbnail accepts.
    return file.absolutePath
  }

}
