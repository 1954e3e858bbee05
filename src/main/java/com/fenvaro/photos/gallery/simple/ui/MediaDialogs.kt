/*
 * Builds the gallery's AlertDialogs for confirming deletes and typing names, and hands the answer
 * to a lambda or to one of two callback interfaces. Each dialog's content is a single view wrapped
 * by padded, which gives it dp-based side and top margins. The top-level functions are plain
 * forwards for callers that use the callback-interface or no-argument forms.
 */
package com.fenvaro.photos.gallery.simple.ui

import com.fenvaro.photos.gallery.simple.ext.*
import android.content.Context
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.R
import java.io.File

/** Told the name typed into an album name dialog. */
interface AlbumNameCallback {
    fun onAlbumName(name: String)
}

/** Told that a delete was confirmed, and whether the items go to the recycle bin. */
interface DeleteConfirmCallback {
    fun onDeleteConfirmed(throw2RecyclerBin: Boolean)
}

/** The confirm and name dialogs of the gallery screens. */
object MediaDialogs {

    /**
     * Asks before deleting. With showRecyclerCheck a box, checked at first, chooses between the
     * recycle bin and deleting for good; without it the items go to the recycle bin.
     */
    fun showDeleteConfirm(context: Context, showRecyclerCheck: Boolean, onConfirm: (Boolean) -> Unit) {
        // The box is built even when it is not shown, because the OK handler reads it only when
        // showRecyclerCheck is true.
        val check = CheckBox(context).apply {
            setText(R.string.gallery_delete_to_recycle_bin)
            isChecked = true
        }
        // OK reports true, meaning the recycle bin, whenever no box is shown. When the box is
        // shown, OK reports the box's state at the moment of the press. Cancel reports nothing.
        AlertDialog.Builder(context)
            .setTitle(R.string.gallery_delete_title)
            .setMessage(R.string.gallery_delete_message)
            .apply { if (showRecyclerCheck) setView(padded(context, check)) }
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) { _, _ -> onConfirm(!showRecyclerCheck || check.isChecked) }
            .show()
    }

    /**
     * Drops the recycle-bin choice, so onConfirm fires on OK either way.
     */
    fun confirmDelete(context: Context, showRecyclerCheck: Boolean, onConfirm: () -> Unit) =
        showDeleteConfirm(context, showRecyclerCheck) { onConfirm() }

    /** Asks for a name; an empty name is ignored. */
    fun askName(context: Context, title: Int, initial: String?, onName: (String) -> Unit) {
        val edit = EditText(context).apply {
            setSingleLine()
            setText(initial)
            // Puts the cursor after the initial text. A null initial leaves the field empty and
            // skips the selection.
            initial?.let { setSelection(it.length) }
        }
        AlertDialog.Builder(context)
            .setTitle(title)
            .setView(padded(context, edit))
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) { _, _ ->
                val name = edit.text.toString().trim()
                // The text is trimmed first, so a name made only of spaces also counts as empty
                // and no callback runs.
                if (name.isNotEmpty()) onName(name)
            }
            .show()
    }

    /** Asks for a new file name; the callback gets the name with the old extension and its path. */
    fun showRenameDialog(context: Context, mediaItem: MediaItem, onRename: (String, String) -> Unit) {
        // The display name is preferred. Without one, the last segment of the path is used.
        val oldName = mediaItem.displayName ?: File(mediaItem.path ?: "").name
        val extension = oldName.substringAfterLast('.', "")
        // Splits at the last dot: photo.2.jpg shows photo.2 in the field and keeps jpg. A name
        // with no dot keeps no extension and shows whole.
        askName(context, R.string.gallery_rename_title, oldName.substringBeforeLast('.')) { name ->
            val newName = if (extension.isEmpty()) name else "$name.$extension"
            // The new file stays in the old file's folder. The callback gets the new name and the
            // joined path, e.g. beach typed for /DCIM/a.jpg gives beach.jpg and /DCIM/beach.jpg.
            val parent = mediaItem.path?.let { File(it).parent } ?: ""
            onRename(newName, File(parent, newName).path)
        }
    }

    private fun padded(context: Context, child: android.view.View): LinearLayout {
        // 20dp converted to pixels, e.g. 60px at density 3. The top gets half of that and the
        // bottom gets none.
        val padding = (20 * context.resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            setPadding(padding, padding / 2, padding, 0)
            addView(child, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }
}

fun showDeleteDialog(context: Context, showRecyclerCheck: Boolean, onConfirm: () -> Unit) =
    MediaDialogs.confirmDelete(context, showRecyclerCheck, onConfirm)

fun showRenameDialog(context: Context, mediaItem: MediaItem, onRename: (String, String) -> Unit) =
    MediaDialogs.showRenameDialog(context, mediaItem, onRename)

fun showRenameAlbumDialog(context: Context, albumItem: AlbumItem, callback: AlbumNameCallback) =
    MediaDialogs.askName(context, R.string.gallery_rename_album_title, albumItem.getDisplayName(context)) {
        callback.onAlbumName(it)
    }

fun showDeleteAlbumDialog(context: Context, showRecyclerCheck: Boolean, callback: DeleteConfirmCallback) =
    MediaDialogs.showDeleteConfirm(context, showRecyclerCheck) { callback.onDeleteConfirmed(it) }
