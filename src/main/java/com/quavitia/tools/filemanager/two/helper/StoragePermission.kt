/*
 * Checks storage access through Context.hasStorage. When access is missing, it adds a view-less
 * PermissionRequestFragment as a child of the caller. That fragment launches the system request
 * when it is created, runs the callback if the check passes afterwards, and removes itself. The
 * many wrappers all lead to these same two calls. The callback runs at once when access is already
 * there; otherwise it runs only after the dialog, and only if the check then passes.
 */
package com.quavitia.tools.filemanager.two.helper

import android.Manifest
import android.content.Context
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.cursor.hasStorage
import com.quavitia.tools.filemanager.two.App

/*
 * The storage permission the lists need: whether it is granted, and asking for it with the
 * system's dialog and going on once it is granted.
 */

private val STORAGE_PERMISSIONS = arrayOf(
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)

fun hasStoragePermission(context: Context = App.context): Boolean = context.hasStorage()

fun hasPermission(context: Context = App.context): Boolean = hasStoragePermission(context)

fun isPermissionGranted(): Boolean = hasStoragePermission()

/** Asks for the storage permission from [fragment]; [granted] runs once it is granted (at once if it is). */
fun requestStoragePermission(fragment: Fragment, granted: () -> Unit) =
    requestPermissions(fragment, STORAGE_PERMISSIONS, { hasStoragePermission() }, granted)

/** Asks for [permissions] from [fragment]; [granted] runs once [isGranted] holds (at once if it does). */
fun requestPermissions(fragment: Fragment, permissions: Array<String>, isGranted: () -> Boolean, granted: () -> Unit) {
    if (isGranted()) {
        granted()
        return
    }
    // For a fragment that is not attached, the request is dropped silently and granted never runs.
    if (!fragment.isAdded) return
    val request = PermissionRequestFragment()
    request.permissions = permissions
    request.grantedCheck = isGranted
    request.granted = granted
    // Allowing state loss lets a request made after onSaveInstanceState go through instead of
    // throwing.
    fragment.childFragmentManager.beginTransaction().add(request, PermissionRequestFragment.TAG).commitAllowingStateLoss()
}

fun requestPermission(fragment: Fragment, granted: () -> Unit) = requestStoragePermission(fragment, granted)

/** Runs [block] with the storage permission, asking for it first when needed. */
fun runWithPermission(fragment: Fragment, block: () -> Unit) = requestStoragePermission(fragment, block)

fun Fragment.requestPermissionThen(block: () -> Unit) = requestStoragePermission(this, block)

fun Fragment.checkPermission(): Boolean = hasStoragePermission()

fun Fragment.checkPermission(block: () -> Unit) = requestStoragePermission(this, block)

/** A fragment without a view that asks for permissions (the storage permission) once and then removes itself. */
class PermissionRequestFragment : Fragment() {

    var permissions = STORAGE_PERMISSIONS
    var grantedCheck: () -> Boolean = { hasStoragePermission() }
    var granted: (() -> Unit)? = null

    // Registered at construction, because the activity-result API requires this before the
    // fragment is created.
    private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        // The result map is ignored and the check is run again, so a partial grant counts only if
        // grantedCheck passes.
        if (grantedCheck()) {
            granted?.invoke()
        }
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (granted == null) {
            // Re-created after the process was gone: the caller's action went with it.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        } else {
            launcher.launch(permissions)
        }
    }

    companion object {
        const val TAG = "storage_permission"
    }
}
