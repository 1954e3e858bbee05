/*
 * Forwards to the given owner producer on every call and caches nothing, so each call may return a
 * different ViewModelStoreOwner.
 */
package com.quavitia.tools.locallan

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ServerDetailsFragmentViewModelOwner : Lambda<ViewModelStoreOwner>, () -> ViewModelStoreOwner {
	private val ownerProducer: () -> ViewModelStoreOwner

	constructor(ownerProducer: () -> ViewModelStoreOwner) : super(0) {
		this.ownerProducer = ownerProducer
	}

	override fun invoke(): ViewModelStoreOwner {
		return ownerProducer.invoke()
	}
}
