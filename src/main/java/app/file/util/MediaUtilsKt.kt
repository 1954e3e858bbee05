/*
 * Formats byte counts for display, finds fields and methods by name through reflection on the
 * static type T, refreshes several cached loaders in one call, and wraps content queries so
 * failures become null. The reflection helpers try public members first, which include inherited
 * ones, then fall back to members declared on T itself, making the one found accessible before
 * use.
 */
package app.file.util

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.PreLoading
import com.quavitia.tools.filemanager.two.helper.MediaContentListener
import com.quavitia.tools.filemanager.two.room.FavoriteHelper
import com.quavitia.tools.filemanager.two.ui.main.MainInfoLoader
import com.quavitia.tools.folder.action.helper.MediaStoreHelper
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 返回带单位的文件大小
 *
 * @param sizeInBytes size in bytes
 * @return 带单位的文件大小字符串
 */
fun getFormattedSize(sizeInBytes: Long): String {
    val formatted: String
    val size: Long = sizeInBytes
    val kb = 1024L
    val mb = kb * 1024L
    val gb = kb * mb
    // Units are binary: 1536 bytes gives "1.50 KB", while above 100 of a unit the decimals are
    // dropped, so 150 MiB shows "150 MB"; GB always keeps two decimals. String.format uses the
    // default locale, so the decimal separator may be a comma.
    when {
        size >= gb -> {
            formatted = String.format("%.2f", size.toDouble() / gb)
            return "$formatted GB"
        }
        size >= mb -> {
            val count = size.toDouble() / mb
            val tem = if (count > 100) "%.0f" else "%.2f"
            formatted = String.format(tem, count)
            return "$formatted MB"
        }
        size >= 1024L -> {
            val count = size.toDouble() / 1024L
            val tem = if (count > 100) "%.0f" else "%.2f"
            formatted = String.format(tem, count)
            return "$formatted KB"
        }
        else -> {
            formatted = String.format("%d", size)
            return "$formatted B"
        }
    }
}

const val MIN_LIMIT_DIR = 4096L

inline fun <reified T> findField(name: String): Field? {
    val clazz: Class<*> = T::class.java
    clazz.fields.find { it.name == name }?.let {
        it.isAccessible = true
        return it
    }
    clazz.declaredFields.find { it.name == name }?.let {
        it.isAccessible = true
        return it
    }
    return null
}

inline fun <reified T> T.invokeMethod(name: String, isJava: Boolean = false, vararg objs: Any): Any? {
    var returnValue: Any? = null
    var field: Method? = null
    // Only boxed Int arguments are mapped to the primitive int for the lookup; every other
    // argument is matched by its runtime class.
    val p = objs.map { if (it.javaClass == Int::class.javaObjectType) Int::class.javaPrimitiveType else it.javaClass }.toTypedArray()
    field = try {
        if (objs.isEmpty()) {
            T::class.java.getMethod(name)
        } else {
            T::class.java.getMethod(name, *p)
        }
    } catch (e: NoSuchMethodException) {
        try {
            if (objs.isEmpty()) {
                T::class.java.getDeclaredMethod(name)
            } else {
                T::class.java.getDeclaredMethod(name, *p)
            }
        } catch (e: NoSuchMethodException) {
            null
        }
    }
    // No matching method, or any of the four caught exceptions, leaves the result null, so callers
    // cannot tell a failure from a method that returned null.
    try {
        field?.let {
            it.isAccessible = true
            if (objs.isEmpty()) {
                returnValue = it.invoke(this)
            } else {
                returnValue = it.invoke(this, *objs)
            }
        }

    } catch (e: SecurityException) {
    } catch (e: IllegalArgumentException) {
    } catch (e: IllegalAccessException) {
    } catch (e: InvocationTargetException) {
    }
    return returnValue
}

/**
 * Calls refresh on five cached sources in this fixed order.
 */
fun reloadAll() {
    MainInfoLoader.refresh()
    PreLoading.refresh()
    FavoriteHelper.refresh()
    MediaStoreHelper.refresh(App.context)
    MediaContentListener.refresh()
}

/**
 * 捕获异常
 */
fun ContentResolver.queryTry(
    uri: Uri,
    projection: Array<out String>?,
    selection: String?,
    selectionArgs: Array<out String>?,
    sortOrder: String?
): Cursor? {
    // Any exception is printed and turned into null, so callers must null-check the cursor.
    return try {
        query(uri, projection, selection, selectionArgs, sortOrder)
    } catch(e: Exception){
        e.printStackTrace()
        null
    }
}
