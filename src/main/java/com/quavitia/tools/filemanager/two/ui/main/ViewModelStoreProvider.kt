/*
 * Supplier that calls ownerProducer on each invoke and returns that owner's current
 * viewModelStore, so the owner is resolved only when needed.
 */
package com.quavitia.tools.filemanager.two.ui.main

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
  override fun invoke(): ViewModelStore {
    return ownerProducer().viewModelStore
  }
}
