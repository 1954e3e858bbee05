/*
 * Empty callback given to requestPermission by CheckPermissionAction, so nothing follows the
 * request.
 */
package com.quavitia.tools.filemanager.two.ui.main

object PermissionRequestNoop : () -> Unit {
  override fun invoke() {

  }
}
