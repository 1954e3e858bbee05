package com.fenvaro.photos.gallery.data.bean

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Parcel
import androidx.room.r_2
import java.io.File
import ya.c_2

@r_2
class CacheVideoItem : VideoItem {

    constructor(parcel: Parcel) : super(parcel)

    override fun getFileUri(): Uri? {
        fileUrl()?.let {
            return Uri.fromFile(File(it))
        }
        return null
    }

    /**
     * Unlike CacheImageItem, no FileProvider is used and context is ignored.
     */
    override fun getProviderUri(context: Context?): Uri? {
        fileUrl()?.let {
            return Uri.fromFile(File(it))
        }
        return null
    }

    override fun delete(resolver: ContentResolver): Boolean {
        fileUrl()?.let {
            val file = File(it)
            // True when the file is missing or deleted; false when File.delete fails, which is
            // logged under the ImageItem tag.
            return if (file.exists()) {
                val deleted = file.delete()
                if (!deleted) {
                    c_2.a.b("ImageItem", "File.delete failed : " + fileUrl())
                    false
                } else {
                    true
                }
            } else {
                true
            }
        }
        return false
    }

    constructor(mId: Int) : super(mId, 0)

    constructor(mId: Int, type: Int) : super(mId, 0)

    constructor(other: VideoItem) : super(other)
}
