/*
 * A single-method listener; implementers react in onPermissionGranted.
 */
package permission

/** Told when media access has been granted and the gallery's data is set up. */
interface PermissionCallback {
    fun onPermissionGranted()
}
