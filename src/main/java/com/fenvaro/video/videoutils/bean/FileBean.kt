/*
 * Holds one video's id, path, uri, names and flags, and is what the rename code hands to its
 * success callback. It implements Parcelable by hand: writeToParcel and CREATOR.createFromParcel
 * must handle the fields in the same order and with the same types, or every field after a
 * mismatch is read wrongly. Booleans travel as ints, and strings are read back with !! on the
 * assumption that a non-null value was written.
 */
package com.fenvaro.video.videoutils.bean

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class FileBean(
    // 视频id
    var id: Long = 0,
    // 视频路径
    var path: String = "",
    // 视频uri
    var uri: Uri? = null,
    // 视频标题
    var title: String = "",
    // 视频缩略图
    var thumbnail: String = "",
    // 文件展示名
    var displayName: String = "",
    // 是否是SD卡文件
    var isSdCardPath: Boolean = false,
    var isSelfFile: Boolean = false,
    var isSaf: Boolean = false,
    var fileName: String = ""
): Parcelable {
    /** Where a video moved into the vault went, and where a restored one came back to: both are [path]. */
    val encryptPath: String get() = path
    /**
     * Like encryptPath, this is read-only and always equals path.
     */
    val newPath: String get() = path

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the wire format that createFromParcel reads back, so adding or moving a
     * field means changing both places together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeLong(id)
            writeString(path)
            writeParcelable(uri, flags)
            writeString(title)
            writeString(thumbnail)
            writeString(displayName)
            // True is written as 1 and false as 0, and the reader treats any non-zero value as
            // true.
            writeInt(if (isSdCardPath) 1 else 0)
            writeInt(if (isSelfFile) 1 else 0)
            writeInt(if (isSaf) 1 else 0)
            writeString(fileName)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileBean> = object : Parcelable.Creator<FileBean>{
            override fun createFromParcel(source: Parcel): FileBean {
                // Starts from the default-valued bean, then overwrites each property in write
                // order.
                return FileBean(
                ).apply {
                    source.apply {
                        id = readLong()
                        // The !! holds because writeToParcel writes only non-null String
                        // properties.
                        path = readString()!!
                        // The class loader of FileBean is passed so that the Uri can be
                        // unparcelled.
                        uri = readParcelable(FileBean::class.java.classLoader)
                        title = readString()!!
                        thumbnail = readString()!!
                        displayName = readString()!!
                        isSdCardPath = readInt() != 0
                        isSelfFile = readInt() != 0
                        isSaf = readInt() != 0
                        fileName = readString()!!
                    }
                }
            }

            override fun newArray(size: Int): Array<FileBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
