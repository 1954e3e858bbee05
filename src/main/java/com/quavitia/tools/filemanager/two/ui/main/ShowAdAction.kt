/*
 * Callback that takes the first item of a MediaResult and passes a NavigateToItemAction for it to
 * runAfterAdReady.
 */
package com.quavitia.tools.filemanager.two.ui.main

import app.constants.MediaResult
import com.quavitia.tools.filemanager.two.helper.runAfterAdReady

class ShowAdAction(val owner: NavigateItemClickListener, val result: MediaResult) : () -> Unit {
  override fun invoke() {
    showAd()
  }

  private fun showAd() {
    // Null data, a null list or an empty list makes the call do nothing.
    result.data()?.list()?.firstOrNull()?.let {
      try {
        runAfterAdReady(NavigateToItemAction(it, this))
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }
}
