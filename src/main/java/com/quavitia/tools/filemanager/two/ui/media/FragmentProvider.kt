/*
 * Wraps one Fragment as a function that returns that same instance on each call.
 */
package com.quavitia.tools.filemanager.two.ui.media

import androidx.fragment.app.Fragment

class FragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }

}
