/*
 * Callback that navigates straight to the actionToRecent destination, without going through
 * runAfterAdReady.
 */
package com.quavitia.tools.filemanager.two.ui.main

import androidx.navigation.NavController
import app.constants.NavActions

class NavigateToRecent(val controller: NavController) : () -> Unit {

  override fun invoke() {
    navigateToRecent()
  }

  private fun navigateToRecent() {
    controller.navigate(NavActions.actionToRecent())
  }
}
