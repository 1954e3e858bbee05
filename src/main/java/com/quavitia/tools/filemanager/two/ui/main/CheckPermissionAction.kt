/*
 * Acts as a no-argument callback that checks hasPermission on the application context. If
 * permission is held, it asks for media location access when that is missing, then sets up
 * OtherHelper on the owner's fragment. Otherwise it requests permission.
 */
package com.quavitia.tools.filemanager.two.ui.main

import app.folder.action.hasMediaLocationPermission
import app.folder.action.requestMediaLocation
import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.helper.hasPermission
import com.quavitia.tools.filemanager.two.helper.requestPermission
import com.quavitia.tools.filemanager.two.ui.other.OtherHelper

class CheckPermissionAction(val owner: NavigateItemClickListener) : () -> Unit {
  override fun invoke() {
    checkPermissionAndOpen()
  }

  private fun checkPermissionAndOpen() {
    if (hasPermission(App.context())) {
      if (!owner.parent.fragment.hasMediaLocationPermission()) {
        owner.parent.fragment.requestMediaLocation()
      }
      // Setup runs in the same call whether or not the media location request above was made.
      OtherHelper.setup(owner.parent.fragment)
    } else {
      // PermissionRequestNoop has an empty invoke, so nothing in this class runs after the
      // request.
      requestPermission(owner.parent.fragment, PermissionRequestNoop)
    }
  }
}
