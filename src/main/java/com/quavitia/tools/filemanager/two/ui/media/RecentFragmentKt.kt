/*
 * Chooses a display title for media items and asks the system for access to an SD card volume. The
 * title lambda treats recent, favorite and recycle entries whose fromType is MFolder as folders
 * and passes every other item to defaultConvertMimeTypeTitle. The access request needs API 24 or
 * later and reports back to the fragment under request code 11.
 */
package com.quavitia.tools.filemanager.two.ui.media

import android.content.Context
import android.os.Build
import android.os.storage.StorageManager
import androidx.fragment.app.Fragment
import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.room.FromType
import app.convert.FavoriteInfo
import app.convert.MediaItem2
import app.convert.RecentItem
import app.convert.RecycleItem
import java.io.File

/**
 * The three checks are needed because each class carries its own fromType. Any item whose fromType
 * is MFolder gets the shared folder tab title.
 */
val convertMediaInfoToTitle: (MediaItem2) -> String = {
    when {
        (it is RecentItem && it.fromType == FromType.MFolder) || (it is FavoriteInfo && it.fromType == FromType.MFolder) || (it is RecycleItem && it.fromType == FromType.MFolder) -> App.ctx.getString(
            R.string.tab_title_folder_fm2)
        else -> defaultConvertMimeTypeTitle(it)
    }


}

fun requestSdCardAccess(fragment: Fragment, sdCardRootPath: String) {
    if (Build.VERSION.SDK_INT >= 24) {
        val storageManager = fragment.context?.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        // The volume is looked up from the path, so any file path on the card selects the same
        // volume.
        val storageVolume = storageManager.getStorageVolume(File(sdCardRootPath))
        // A null volume or intent makes the function return without starting anything. Passing
        // null as the directory asks for access to the whole volume.
        fragment.startActivityForResult(storageVolume?.createAccessIntent(null) ?: return,
            11)
    }
}
