/*
 * Singleton callback with an empty invoke, for places that need a Unit callback.
 */
package com.quavitia.tools.filemanager.two.ui.main

object HasOrRequestPermissionNoop : () -> Unit {
  override fun invoke() {

  }
}
