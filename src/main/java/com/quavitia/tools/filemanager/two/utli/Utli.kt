/*
 * Holds shared helpers: time and byte-size formatting, reflection lookups, one stored setting,
 * cache clearing and a guarded content query. formatTime accepts either seconds or milliseconds.
 * The two size formatters share the same 1024-based thresholds. The reflective helpers check
 * public members before those declared on T itself. getAudioType and setAudioType share the
 * settings DataStore through the same key. Reads arrive as a Flow, and writes go through a
 * suspending edit.
 */
package com.quavitia.tools.filemanager.two.utli

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.helper.MediaContentListener
import com.quavitia.tools.filemanager.two.room.FavoriteHelper
import com.quavitia.tools.filemanager.two.ui.main.MainInfoLoader
import com.quavitia.tools.folder.action.helper.MediaStoreHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Date

const val BLOCK_SIZE = 4096L // 4K


const val MAX_SECONDS = 2147483647 // 用于将毫秒和秒判断  到了2038年此方法不准
@SuppressLint("SimpleDateFormat")
fun formatTime(time: Long): String {
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
    // A value below MAX_SECONDS counts as seconds and is scaled, so 1700000000 becomes
    // 1700000000000, while 1700000000000 passes through unchanged.
    val newTime = if (time < MAX_SECONDS) time * 1000 else time // 判断是秒还是毫秒
    return format.format(Date(newTime))
}

/**
 * Splits a byte count into number and unit, so 1536 gives ("1.50", "KB") and 157286400 gives
 * ("150", "MB") because 150 is above 100.
 */
fun formatSizeParts(size: Long): Pair<String, String> {
    val kb = 1024L
    val mb = kb * 1024L
    // kb * mb is 1024^3, which is 1073741824 bytes.
    val gb = kb * mb

    return when {
        size >= gb -> {
            val str = String.format("%.2f", size.toDouble() / gb)
            Pair(str, "GB")
        }
        size >= mb -> {
            val cnt = size.toDouble() / mb
            val fmt = if (cnt > 100) "%.0f" else "%.2f"
            Pair(String.format(fmt, cnt), "MB")
        }
        size >= kb -> {
            val cnt = size.toDouble() / kb
            val fmt = if (cnt > 100) "%.0f" else "%.2f"
            Pair(String.format(fmt, cnt), "KB")
        }
        else -> {
            // Negative sizes also land here and print as plain bytes.
            Pair(String.format("%d", size), "B")
        }
    }
}

/**
 * Uses the same unit rules as formatSizeParts but returns one string with a space before the unit,
 * so 2048 gives "2.00 KB".
 */
fun formatSize(size: Long): String {
    val kb = 1024L
    val mb = kb * 1024L
    val gb = kb * mb

    return when {
        size >= gb -> String.format("%.2f GB", size.toDouble() / gb)
        size >= mb -> {
            val cnt = size.toDouble() / mb
            val fmt = if (cnt > 100) "%.0f MB" else "%.2f MB"
            String.format(fmt, cnt)
        }

        size >= kb -> {
            val cnt = size.toDouble() / kb
            val fmt = if (cnt > 100) "%.0f KB" else "%.2f KB"
            String.format(fmt, cnt)
        }

        else -> String.format("%d B", size)
    }
}


/**
 * Public fields, including inherited ones, are checked first, then fields declared directly on T
 * of any visibility. The match is made accessible before it is returned, and null means neither
 * lookup found the name.
 */
inline fun <reified T> findField(name: String): Field? {
    var field = T::class.java.fields.find { it.name == name }
    if (field != null) {
        field.isAccessible = true
        return field
    }

    field = T::class.java.declaredFields.find { it.name == name }
    if (field != null) {
        field.isAccessible = true
        return field
    }

    return null
}

// read setting local
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")


/**
 * Emits the stored audio list type whenever the settings store changes, with 1 when the key was
 * never written. The key name must match setAudioType.
 */
fun Context.getAudioType(): Flow<Int> {
    val audioKey = intPreferencesKey("audio_list_type")
    return dataStore.data  // Flow<Preferences>
        .map { preferences ->
            preferences[audioKey] ?: 1 // Flow<Int>
        }
}

/**
 * Suspends until the value is written, after which getAudioType collectors receive it.
 */
suspend fun setAudioType(context: Context, type: Int) {
    val audioKey = intPreferencesKey("audio_list_type")
    context.dataStore.edit { settings ->
        settings[audioKey] = type

    }
}

inline fun <reified T> callObjectMethod(
    `object`: T,
    methodName: String,
    islocal: Boolean = false,
    vararg parameters: Any
): Any? {
    // Only a boxed Int argument is mapped to the primitive int type. Every other argument is
    // matched by its runtime class.
    val parameterTypes: Array<Class<*>> = parameters.map { parameter ->
        when (parameter.javaClass) {
            Int::class.javaObjectType -> Int::class.javaPrimitiveType!!
            else -> parameter.javaClass
        }
    }.toTypedArray()
    // The lookup uses the static type T, not the runtime class of the object. It tries public and
    // inherited methods before methods declared on T itself.
    val method: Method? = try {
        if (parameters.isEmpty()) {
            T::class.java.getMethod(methodName)
        } else {
            T::class.java.getMethod(methodName, *parameterTypes)
        }
    } catch (e: NoSuchMethodException) {
        try {
            if (parameters.isEmpty()) {
                T::class.java.getDeclaredMethod(methodName)
            } else {
                T::class.java.getDeclaredMethod(methodName, *parameterTypes)
            }
        } catch (e: NoSuchMethodException) {
            null
        }
    }
    // If no method is found, method stays null, so the safe calls skip invoke and null is
    // returned. Any reflection failure, including an exception thrown by the target, also yields
    // null, so null cannot be told apart from a real null or void result.
    var result: Any? = null
    try {
        method?.isAccessible = true
        if (parameters.isEmpty()) {
            result = method?.invoke(`object`)
        } else {
            result = method?.invoke(`object`, *parameters)
        }
    } catch (e: SecurityException) {
        return null
    } catch (e: IllegalArgumentException) {
        return null
    } catch (e: IllegalAccessException) {
        return null
    } catch (e: InvocationTargetException) {
        return null
    }
    return result
}

/** 清除所有缓存  */
fun clearCaches() {
    // The four cache clears are independent calls, and MediaStoreHelper receives the App instance.
    MainInfoLoader.clearCache()
    FavoriteHelper.clearCache()
    MediaStoreHelper.clearCache(App.getInstance())
    MediaContentListener.clearCache()
}

fun ContentResolver.safeQuery(
    uri: Uri,
    projection: Array<String>?,
    selection: String?,
    selectionArgs: Array<String>?,
    sortOrder: String?
): Cursor? {
    // Any exception from the query is printed and turned into null, so callers must treat null
    // both as failure and as no cursor.
    return try {
        query(uri, projection, selection, selectionArgs, sortOrder)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
