/*
 * Callback that opens OtherHelper on its owner's parent fragment, with no permission check of its
 * own.
 */
package com.quavitia.tools.filemanager.two.ui.main

import com.quavitia.tools.filemanager.two.ui.other.OtherHelper

class OpenOtherHelperAction(val owner: NavigateItemClickListener) : () -> Unit {
  override fun invoke() {
    openOtherHelper()
  }

  private fun openOtherHelper() {
    OtherHelper.open(owner.parent.fragment)
  }
}
