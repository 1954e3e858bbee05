/*
 * Function object that, given the main activity, sets up its toolbar from the binding's toolbar
 * view and the fragment's media type.
 */
package com.quavitia.tools.filemanager.two.ui.media

import androidx.fragment.app.FragmentActivity
import app.filemanager.binding.MediaFragmentBinding
import com.quavitia.tools.filemanager.two.ui.MainActivity

internal class ApplyToolbarAction(
    private val binding: MediaFragmentBinding,
    private val fragment: BaseMediaFragment,
    private val activity: FragmentActivity,
) : (MainActivity) -> Unit {
    override fun invoke(receiver: MainActivity) {
        // The media type is read from the fragment on each call.
        receiver.setupToolbar(binding.toolbarFm, fragment.getMediaType())
    }
}
