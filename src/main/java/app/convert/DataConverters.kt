/*
 * Room type converters that store files, FromType values, id lists and Uris as strings. They work
 * in pairs: toFilePath with toExistingFile, fromTypeToName with parseFromType, joinMediaIds with
 * splitMediaIds, and uriToString with parseUri.
 */
package app.convert

import android.net.Uri
import androidx.room.TypeConverter
import com.quavitia.tools.filemanager.two.room.FromType
import java.io.File

class DataConverters {

    @TypeConverter
    fun toFilePath(any: Any?): String {
        // Any value that is not a File, including null, is stored as an empty string.
        if (any is File) {
            return any.absolutePath
        }
        return ""
    }

    @TypeConverter
    fun fromTypeToName(fromType: FromType): String {
        return fromType.name
    }

    @TypeConverter
    fun joinMediaIds(ids: List<Int>?): String {
        // Example: [3, 7, 12] becomes "3,7,12". Null and an empty list both become an empty
        // string, so both read back as an empty list, not null.
        ids?.let {
            var idStr = ""
            for (id in ids) {
                if (idStr == "") {
                    idStr = "" + id
                } else {
                    idStr += ("," + id)
                }
            }
            return idStr
        }
        return ""
    }

    @TypeConverter
    fun splitMediaIds(ids: String?): List<Int>? {
        ids?.let {
            // An empty list is stored as an empty string
            if (ids.isEmpty()) {
                return emptyList()
            }
            // Each piece must parse as an int, or toInt throws NumberFormatException.
            return ids.split(",").map { idStr ->
                idStr.toInt()
            }
        }
        return null
    }


    @TypeConverter
    fun parseUri(uriStr: String?): Uri? {
        uriStr?.let {
            return Uri.parse(uriStr)
        }
        return null
    }

    @TypeConverter
    fun toExistingFile(anyStr: String): Any? {
        // A stored path whose file no longer exists reads back as null.
        if (anyStr.isNotEmpty() && File(anyStr).exists()) {
            return File(anyStr)
        }
        return null
    }

    @TypeConverter
    fun parseFromType(fromTypeName: String): FromType {
        // valueOf throws IllegalArgumentException for a name that is not a FromType constant.
        return FromType.valueOf(fromTypeName)
    }

    @TypeConverter
    fun uriToString(uri: Uri?): String? {
        return uri?.toString()
    }

}
