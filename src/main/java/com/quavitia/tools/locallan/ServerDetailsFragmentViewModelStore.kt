/*
 * Returns the view model store of the owner held in the Lazy. The owner is resolved on first
 * access, and later calls reuse the same owner instance.
 */
package com.quavitia.tools.locallan

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ServerDetailsFragmentViewModelStore : Lambda<ViewModelStore>, () -> ViewModelStore {
	private val ownerDelegate: Lazy<ViewModelStoreOwner>

	constructor(ownerDelegate: Lazy<ViewModelStoreOwner>) : super(0) {
		this.ownerDelegate = ownerDelegate
	}

	override fun invoke(): ViewModelStore {
		val owner = ownerDelegate.value
		return owner.viewModelStore
	}
}
