/*
 * Stateless helpers for the zip tool's screens. The MIME checks all treat null as false, and the
 * icon choice builds on them. The screen and API-level checks read the system Resources or Build
 * directly, so none of them needs a context.
 */
package com.fenvaro.ziplib.ui.helper

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.TypedValue
import androidx.lifecycle.AndroidViewModel
import com.fenvaro.ziplib.R
import data.TransferData
import model.FileItem
import util.FileUtils

/** Device and file-type facts for the zip tool's screens. */
object DeviceHelper {

    fun formatSize(size: Long): String = FileUtils.formatSize(size)

    fun isDirectory(type: String?) = type == FileItem.DIRECTORY

    /**
     * A smallest width of 600 dp or more counts as a tablet; the system Resources give the device
     * configuration without an app context.
     */
    fun isTablet() = Resources.getSystem().configuration.smallestScreenWidthDp >= 600

    /** Window flags for the bars are honoured from Android 6 on. */
    fun isSupported() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    /** Before Android 10 files are reached by path rather than through MediaStore. */
    fun isLegacy() = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q

    fun isEmpty(text: String?) = text.isNullOrEmpty()

    /**
     * A null or non-matching type gives false; the video and audio checks follow the same rule.
     */
    fun isImage(mimeType: String?) = mimeType?.startsWith("image/") == true

    fun isVideo(mimeType: String?) = mimeType?.startsWith("video/") == true

    fun isAudio(mimeType: String?) = mimeType?.startsWith("audio/") == true

    fun isMediaUri(mimeType: String?) = mimeType == "application/vnd.apple.mpegurl" || mimeType == "application/x-mpegURL"

    /**
     * Directories are checked first. For example, audio/mpeg gets the music icon, while image/png
     * falls through to the generic file icon.
     */
    fun getResourceIcon(data: TransferData): Int = when {
        isDirectory(data.mimeType) -> R.mipmap.ic_folder
        isAudio(data.mimeType) -> R.mipmap.ic_music_icon
        else -> R.mipmap.ic_file_sm
    }

    /**
     * Uses the system display metrics: for example, 8 dp at a density of 2.0 gives 16 px.
     */
    fun dpToPx(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)

    fun getAppContext(viewModel: AndroidViewModel): Context = viewModel.getApplication<Application>()

    fun getContext(viewModel: AndroidViewModel): Context = getAppContext(viewModel)
}
