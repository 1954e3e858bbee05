/*
 * Function object that, given a MainActivity, sets up the binding's toolbarFm as its toolbar;
 * invoke only delegates to attachToolbar.
 */
package com.quavitia.tools.filemanager.two.ui.media

import app.filemanager.binding.SearchMediaFragmentBinding
import com.quavitia.tools.filemanager.two.ui.MainActivity

class ToolbarAttacher(
    private val binding: SearchMediaFragmentBinding
) : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        attachToolbar(activity)
    }

    fun attachToolbar(activity: MainActivity) {
        activity.setupToolbar(binding.toolbarFm)
    }

}
