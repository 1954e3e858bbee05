/*
 * Asks for all-files access on newer Android, and copies or moves the phone files held in
 * LanDefaults.pendingLocalFiles into a destination folder, reporting one success flag for the
 * whole batch.
 */
package com.quavitia.tools.locallan.utilities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import java.io.File

/** Copies or moves the phone's files picked for the pending operation into a folder of the phone. */
object FileOperations {
    /** All-files access, which Android 11 and later ask for before files go anywhere. */
    fun requestStoragePermission(activity: Activity) {
        // Below Android 11 nothing opens; at 11 or above, the settings page for this package opens
        // and the result is not awaited here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.startActivity(
                Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + activity.packageName))
            )
        }
    }

    /**
     * Blocking: it works on the caller's thread and calls onDone before returning.
     */
    fun copyOrMoveTo(destPath: String, isMove: Boolean, activity: Activity?, onDone: (Boolean) -> Unit) {
        val success = try {
            for (file in LanDefaults.pendingLocalFiles) {
                // The target File comes from SmbUtils.getUniqueFile over destPath and the file's
                // name.
                val target = SmbUtils.getUniqueFile(File(destPath), file.name, file.name, 0)
                // copyRecursively does not overwrite by default and throws when a target file
                // exists, which ends the loop with false.
                file.copyRecursively(target)
                // A move deletes the source only after its copy has finished.
                if (isMove) file.deleteRecursively()
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        onDone(success)
    }
}
