/*
 * Callback that navigates to a destination built from one MediaItem2's name and path. It uses the
 * nav controller of the fragment reached through ShowAdAction's owner.
 */
package com.quavitia.tools.filemanager.two.ui.main

import androidx.navigation.fragment.findNavController
import app.constants.NavActions
import app.convert.MediaItem2

class NavigateToItemAction(val item: MediaItem2, val action: ShowAdAction) : () -> Unit {
  override fun invoke() {
    navigateToItem()
  }

  private fun navigateToItem() {
    // The controller is looked up at invoke time, so the fragment must then still be inside a
    // navigation host or findNavController throws.
    action.owner.parent.fragment.findNavController()
        .navigate(NavActions.build(item.name, item.path))
  }
}
