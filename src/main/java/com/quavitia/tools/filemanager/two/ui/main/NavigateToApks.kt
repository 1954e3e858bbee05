/*
 * Callback bound to a NavController. Invoking it hands runAfterAdReady a block that navigates to
 * the actionToApks destination.
 */
package com.quavitia.tools.filemanager.two.ui.main

import androidx.navigation.NavController
import app.constants.NavActions
import com.quavitia.tools.filemanager.two.helper.runAfterAdReady

class NavigateToApks(val controller: NavController) : () -> Unit {

  override fun invoke() {
    navigateToApks()
  }

  private fun navigateToApks() {
    // Navigation happens only when runAfterAdReady invokes this block.
    runAfterAdReady {
      controller.navigate(NavActions.actionToApks())
    }
  }
}
