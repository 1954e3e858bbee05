/*
 * Callback bound to a NavController. Invoking it hands runAfterAdReady a block that navigates to
 * the actionToDocuments destination.
 */
package com.quavitia.tools.filemanager.two.ui.main

import androidx.navigation.NavController
import app.constants.NavActions
import com.quavitia.tools.filemanager.two.helper.runAfterAdReady

class NavigateToDocuments(val controller: NavController) : () -> Unit {

  override fun invoke() {
    navigateToDocuments()
  }

  private fun navigateToDocuments() {
    // Navigation happens only when runAfterAdReady invokes this block.
    runAfterAdReady {
      controller.navigate(NavActions.actionToDocuments())
    }
  }
}
