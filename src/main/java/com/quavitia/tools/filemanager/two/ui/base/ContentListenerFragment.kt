/*
 * Registers one content observer for the whole external MediaStore files table from onCreate to
 * onDestroy and passes every changed uri to two hooks that pages override.
 */
package com.quavitia.tools.filemanager.two.ui.base

import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import app.share.ContentChangeObserver

/** A page that hears of MediaStore changes (files added, removed, renamed) while it exists. */
abstract class ContentListenerFragment : Fragment() {
    /**
     * Created with the fragment, so onCreate and onDestroy register and unregister the same
     * instance.
     */
    private val observer = ContentChangeObserver { onContentChange(it) }

    /**
     * Calls both hooks in order for each change; an override that skips super skips them both.
     */
    open fun onContentChange(uri: Uri) {
        onUriChanged(uri)
        onUriSelected(uri)
    }

    /** The lists reload on a change; the names are those their pages override. */
    open fun onUriChanged(uri: Uri) {}

    open fun onUriSelected(uri: Uri) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // notifyForDescendants is true, so changes to single rows under the files uri reach the
        // observer too.
        requireContext().contentResolver.registerContentObserver(MediaStore.Files.getContentUri("external"), true, observer)
    }

    override fun onDestroy() {
        // The context may already be gone here, and then unregistering is skipped.
        context?.contentResolver?.unregisterContentObserver(observer)
        super.onDestroy()
    }
}
