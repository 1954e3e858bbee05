/*
 * Applies setStatusLight to the given activity, then installs the binding's toolbar as that
 * activity's support action bar. The binding is fixed when the object is constructed, while the
 * activity is supplied on each call.
 */
package com.quavitia.tools.filemanager.two.ui.main

import app.filemanager.binding.MainStorageFragmentBinding
import app.files.core.common.base.ui.setStatusLight
import com.quavitia.tools.filemanager.two.ui.MainActivity

class SetupToolbarAction(
    val binding: MainStorageFragmentBinding
) : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {

        fun setupToolbar(activity: MainActivity) {
            setStatusLight(activity)
            activity.setSupportActionBar(binding.toolbarFm)
        }

        return setupToolbar(activity)
    }
}
