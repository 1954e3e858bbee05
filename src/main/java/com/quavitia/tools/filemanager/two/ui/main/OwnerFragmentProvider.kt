/*
 * Supplier that returns the same Fragment given at construction on every call.
 */
package com.quavitia.tools.filemanager.two.ui.main

import androidx.fragment.app.Fragment

class OwnerFragmentProvider(val fragment: Fragment) : () -> Fragment {
  override fun invoke(): Fragment {
    return fragment
  }
}
