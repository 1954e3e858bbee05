/*
 * Checks runtime permissions and external storage state for a Context. The per-group helpers pass
 * fixed permission arrays to hasPer, which requires every listed permission to be granted.
 */
package app.cursor

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import androidx.core.content.ContextCompat

private val STORAGE_PER = arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
private val LOCATION_PER = arrayOf(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION)
private val CONTACT_PER = arrayOf(android.Manifest.permission.WRITE_CONTACTS, android.Manifest.permission.READ_CONTACTS)


/**
 * An empty argument list returns true; otherwise every permission must report PERMISSION_GRANTED.
 */
fun Context.hasPer(vararg per: String): Boolean {
    var result = true

    for (p in per) {
        result = result && (ContextCompat.checkSelfPermission(this, p) == PackageManager.PERMISSION_GRANTED)
    }

    return result
}

fun Context.hasStorage() = hasPer(* STORAGE_PER)

fun Context.hasLocation() = hasPer(* LOCATION_PER)

/**
 * Checks only fine location, while hasLocation needs both coarse and fine.
 */
fun Context.hasFineLocation() = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

fun Context.hasContacts() = hasPer(* CONTACT_PER)

/**
 * Read-only mounted storage counts as readable but not as writable.
 */
fun isStorageReadable() = Environment.getExternalStorageState() in listOf(Environment.MEDIA_MOUNTED, Environment.MEDIA_MOUNTED_READ_ONLY)

fun isStorageWritable() = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

/**
 * Before Android R there is no all-files-access grant to check, so older devices report true.
 */
fun hasAllFilesAccess() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
    Environment.isExternalStorageManager()
} else {
    true
}
