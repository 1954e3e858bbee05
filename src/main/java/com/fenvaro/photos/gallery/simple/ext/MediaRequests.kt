/*
 * Starts the system dialogs and chooser intents that act on media. These are the MediaStore
 * delete, trash, restore and write requests, plus sharing, external editing, set-as, printing and
 * opening the detail screen. The MediaStore requests are built from the items' content uris and
 * sent through the fragment's startIntentSenderForResult. The user's answer therefore returns to
 * that same fragment's onActivityResult under the caller's request code. Many of the public names
 * are aliases that lead into the same few functions, so a behavior change made in startDelete,
 * trash or startRequest reaches all of their aliases.
 */
package com.fenvaro.photos.gallery.simple.ext

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.print.PrintHelper
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity

/*
 * Changes to shared media under scoped storage: the system asks the user, and the answer comes
 * back to the fragment's onActivityResult with the request code given here.
 */

private fun uris(items: List<MediaItem>): List<Uri> = items.map { it.uri }

/**
 * Sending from the fragment routes the result to this fragment, not to its activity. The trailing
 * arguments mean no fill-in intent, no flag changes and no options.
 */
private fun Fragment.sendRequest(request: PendingIntent, requestCode: Int) =
    startIntentSenderForResult(request.intentSender, requestCode, null, 0, 0, 0, null)

/** Deleting for good. */
fun startOperation(fragment: Fragment, items: List<MediaItem>, requestCode: Int) =
    startDelete(fragment, items, requestCode)

fun startDelete(fragment: Fragment, items: List<MediaItem>, requestCode: Int) {
    // createDeleteRequest, createTrashRequest and createWriteRequest exist only from Android 11
    // (API 30). Below that the call returns at once, and no result arrives for the request code.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
    // The system shows one dialog for all the uris together. Deleting for good bypasses the trash.
    fragment.sendRequest(MediaStore.createDeleteRequest(fragment.requireContext().contentResolver, uris(items)), requestCode)
}

/** Moving to the system's trash, the recycle bin. */
fun startRecycleOperation(fragment: Fragment, items: List<MediaItem>, requestCode: Int) =
    startTrash(fragment, items, requestCode)

fun startTrash(fragment: Fragment, items: List<MediaItem>, requestCode: Int) = trash(fragment, items, requestCode, true)

/** Taking out of the trash. */
fun startRecover(fragment: Fragment, items: List<MediaItem>, requestCode: Int) = trash(fragment, items, requestCode, false)

/**
 * trashed true moves the items into the trash and false restores them, so recycle and recover
 * share one request type.
 */
private fun trash(fragment: Fragment, items: List<MediaItem>, requestCode: Int, trashed: Boolean) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
    fragment.sendRequest(MediaStore.createTrashRequest(fragment.requireContext().contentResolver, uris(items), trashed), requestCode)
}

/** Write access, for moving or renaming. */
fun startRequest(fragment: Fragment, items: List<MediaItem>, requestCode: Int) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
    // Once the user grants it, the app may modify these uris even though it does not own the
    // files.
    fragment.sendRequest(MediaStore.createWriteRequest(fragment.requireContext().contentResolver, uris(items)), requestCode)
}

fun startMoveOperation(fragment: Fragment, items: List<MediaItem>, requestCode: Int) =
    startRequest(fragment, items, requestCode)

fun Fragment.permanentDelete(items: List<MediaItem>, requestCode: Int) = startDelete(this, items, requestCode)

fun Fragment.recoverMedia(items: List<MediaItem>, requestCode: Int) = startRecover(this, items, requestCode)

fun Fragment.requestDeleteMedia(items: List<MediaItem>, requestCode: Int) = startDelete(this, items, requestCode)

fun Fragment.requestWriteMedia(items: List<MediaItem>, requestCode: Int) = startRequest(this, items, requestCode)

/** Shares media through the system chooser. */
fun shareMedia(fragment: Fragment, uris: ArrayList<Uri>, mimeType: String) {
    // One uri goes as a single EXTRA_STREAM with ACTION_SEND. Any other count goes as a list with
    // ACTION_SEND_MULTIPLE.
    val intent = if (uris.size == 1) {
        Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris[0])
    } else {
        Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
    }
    intent.type = mimeType
    // The read grant lets the receiving app open the content uris without holding a storage
    // permission.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.gallery_share)))
}

fun startShare(fragment: Fragment, uri: Uri?, mimeType: String?) {
    uri ?: return
    shareMedia(fragment, arrayListOf(uri), mimeType ?: "*/*")
}

fun Fragment.shareMedia(path: String?, mimeType: String?) {
    path ?: return
    startShare(this, Uri.fromFile(java.io.File(path)), mimeType)
}

/** Opens another app's editor on the item; without one a toast says so. */
fun startEditor(fragment: Fragment, mediaItem: MediaItem, requestCode: Int) {
    val context = fragment.context ?: return
    // Videos ask for a video editor and everything else for an image editor. Read and write grants
    // go with the intent so the editor can save over the item.
    val intent = Intent(Intent.ACTION_EDIT)
        .setDataAndType(mediaItem.uri, if (mediaItem is VideoItem) "video/*" else "image/*")
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    try {
        // A negative request code starts without waiting for a result, as editItem does with -1.
        // Any start failure, such as no app handling ACTION_EDIT, shows the toast instead.
        if (requestCode >= 0) fragment.startActivityForResult(intent, requestCode) else fragment.startActivity(intent)
    } catch (e: Exception) {
        Toast.makeText(context, R.string.simple_gallery_no_editor_found, Toast.LENGTH_SHORT).show()
    }
}

fun Fragment.editItem(mediaItem: MediaItem) = startEditor(this, mediaItem, -1)

/** Shares the selected images together; a collage maker picks them up from the chooser. */
fun startCollage(fragment: Fragment, items: List<MediaItem>) =
    shareMedia(fragment, ArrayList(items.filterIsInstance<ImageItem>().map { it.uri }), "image/*")

fun Fragment.setAsItem(mediaItem: MediaItem) {
    // ACTION_ATTACH_DATA lets the user pick a use for the item, such as wallpaper or a contact
    // photo, and carries the item's own mime type.
    val intent = Intent(Intent.ACTION_ATTACH_DATA)
        .setDataAndType(mediaItem.uri, mediaItem.mimeType)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivity(Intent.createChooser(intent, getString(R.string.gallery_set_as)))
}

fun Activity.printItem(mediaItem: MediaItem) {
    val helper = PrintHelper(this)
    // SCALE_MODE_FIT fits the whole image on the page without cropping. The job is named after the
    // item's display name, or after the print string when the item has no name.
    helper.scaleMode = PrintHelper.SCALE_MODE_FIT
    helper.printBitmap(mediaItem.displayName ?: getString(R.string.gallery_print), mediaItem.uri, null)
}

/** Opens the detail screen at the item, showing the grid's list. */
fun Fragment.openMediaDetail(mediaItem: MediaItem, detailClass: Class<out BaseDetailActivity>? = null) {
    val context: Context = context ?: return
    // Without a detailClass, the common GalleryDetailActivity opens.
    val target = detailClass ?: com.fenvaro.photos.gallery.common.lib.ui.detail.GalleryDetailActivity::class.java
    // The fragment's arguments are copied, so extras such as the album reach the detail screen
    // without this fragment's bundle changing. The item then goes under "args-items", the key
    // BaseDetailFragment reads its starting item from.
    val args = arguments?.let { android.os.Bundle(it) } ?: android.os.Bundle()
    args.putParcelable("args-items", mediaItem)
    startActivity(Intent(context, target).putExtras(args))
}
