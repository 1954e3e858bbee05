/*
 * Supplies a ViewModelStore, calling the owner producer again on each invoke so the owner is
 * looked up only when needed.
 */
package com.quavitia.tools.filemanager.two.ui.media

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        val store = ownerProducer().getViewModelStore()
        return store
    }

}
