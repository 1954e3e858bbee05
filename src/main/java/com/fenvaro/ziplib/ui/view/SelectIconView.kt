/*
 * Chooses and loads the icon shown for a transfer item, folder or app. loadIconForInfo is the main
 * router: it reads the item's MIME type and file name and sends the item to an image, video,
 * album-art or generic resource loader. When either value is empty it falls back to loadInfoIcon.
 * Nearly every path ends in ImageLoader.load with the view's current width and height.
 */
package com.fenvaro.ziplib.ui.view

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import com.fenvaro.ziplib.R
import com.fenvaro.ziplib.ui.helper.DeviceHelper
import com.fenvaro.ziplib.ui.helper.ThumbnailHelper
import com.google.android.material.imageview.ShapeableImageView
import data.AppInfo
import data.AudioInfo
import data.TransferData
import folder.FolderRv
import image.ImageLoader

class SelectIconView : ShapeableImageView {

    constructor(c: Context) : this(c, null) {}
    constructor(c: Context, set: AttributeSet?) : this(c, set, 0) {}
    constructor(c: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(c, attrs, defStyleAttr) {}


    private fun getFolderIcon() {
        setImageResource(R.mipmap.ic_folder)
    }

    /**
     * Apps use their in-memory icon first, then a cached icon file, then the launcher icon; every
     * other type gets the generic icon from DeviceHelper.getResourceIcon.
     */
    fun loadInfoIcon(data: TransferData) {
        (data as? AppInfo)?.let {
            val appIcon = it.icon
            val file = ThumbnailHelper.getAppIconFile(getContext(), it.packageName)
            if (appIcon != null) {
                setImageDrawable(appIcon)
            } else if (file != null && file.exists()) {
                ImageLoader.load(
                    getContext(),
                    file,
                    this,
                    width,
                    height,
                    false,
                    R.mipmap.ic_launcher_round__,
                    R.mipmap.ic_launcher_round__
                )
            } else {
                setImageResource(R.mipmap.ic_launcher_round__)
            }
        }
        if (data !is AppInfo) {
            loadResourceIcon(DeviceHelper.getResourceIcon(data))
        }
    }

    fun loadTransferUri(it: TransferData) {
        if (it.transferUri != null) {
            ImageLoader.load(
                getContext(),
                it.transferUri,
                this,
                width,
                height,
                true
            )
        } else {
            loadResourceIcon(DeviceHelper.getResourceIcon(it))
        }
    }

    fun loadIconForInfo(
        it: TransferData,
        errorId: Int? = null,
    ) {
        if (!DeviceHelper.isEmpty(it.mimeType) && !DeviceHelper.isEmpty(it.fileName)) {
            if (DeviceHelper.isImage(it.mimeType)) {
                loadTransferUri(it)
            } else if (DeviceHelper.isVideo(it.mimeType) || DeviceHelper.isMediaUri(it.mimeType)) {
                loadVideoIcon(it)
            } else if (DeviceHelper.isAudio(it.mimeType) && it is AudioInfo && it.albumArtIndex != 0 && context != null) {
                val icon = errorId ?: R.mipmap.ic_music_icon
                val ctx = context
                if (ctx != null) {
                    // -1 marks an item whose album art is known to be unavailable, so the fallback
                    // icon (errorId or the music icon) is loaded directly.
                    if (it.albumArtIndex == -1) {
                        ImageLoader.load(ctx, icon, this, width, height)
                    } else {
                        ImageLoader.load(
                            ctx,
                            ContentUris.withAppendedId(
                                Uri
                                    .parse("content://media/external/audio/albumart"),
                                it.albumArtIndex.toLong()
                            ),
                            this,
                            width,
                            height,
                            false,
                            icon,
                            icon
                        ) { (it as AudioInfo).albumArtIndex = -1 }
                    }
                }
            } else {
                loadResourceIcon(DeviceHelper.getResourceIcon(it))
            }
        } else {
            loadInfoIcon(it)
        }
    }

    fun loadVideoIcon(data: TransferData) {
        // On non-legacy devices, .mpg items get their uri rebuilt from the path; when uri is still
        // null nothing is loaded and the view keeps its current image.
        if (!DeviceHelper.isLegacy()) {
            if (data.fileName.endsWith(".mpg") || data.path.endsWith(".mpg")) {
                data.uri = Uri.parse(data.path)
            }
        }

        if (data.uri != null) {
            ImageLoader.load(getContext(), data.uri, this, width, height)
        }
    }

    fun loadResourceIcon(resId: Int) {
        ImageLoader.load(getContext(), resId, this, width, height)
    }

    fun resetIcon() {

    }

    /**
     * Folder rows without attached info show the folder icon.
     */
    fun setIcon(folderRv: FolderRv) {
        val c = folderRv.info
        if (c != null) {
            loadIconForInfo(c)
        } else {
            getFolderIcon()
        }

    }

    fun setAudio(info: TransferData) {

    }

    fun resetImage() {

    }

    fun loadTransferData(transferData: TransferData, errorId: Int? = null) {
        loadIconForInfo(transferData, errorId)
    }

    fun prepareTransfer(root: ViewGroup, transferData: Any, toPosition: IntArray) {

    }
}
