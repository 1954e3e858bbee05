/*
 * Lazily picks the ViewModelProvider.Factory for the fragment's view models. Reading
 * ownerDelegate.value resolves the owner on first access, and later calls reuse that owner.
 */
package com.quavitia.tools.locallan

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

// Uses the owner's default factory, else the fragment's.
class ServerDetailsFragmentViewModelFactory : Lambda<ViewModelProvider.Factory>, () -> ViewModelProvider.Factory {
	private val fragment: Fragment
	private val ownerDelegate: Lazy<ViewModelStoreOwner>

	constructor(
        fragment: Fragment,
        ownerDelegate: Lazy<ViewModelStoreOwner>
    ) : super(0) {
		this.fragment = fragment
		this.ownerDelegate = ownerDelegate
	}

	override fun invoke(): ViewModelProvider.Factory {
		val owner = ownerDelegate.value
		val hasDefaultViewModelProviderFactory =
            if (owner is HasDefaultViewModelProviderFactory) owner as HasDefaultViewModelProviderFactory? else null
		val defaultFactory =
            if (hasDefaultViewModelProviderFactory != null) hasDefaultViewModelProviderFactory.defaultViewModelProviderFactory else null
		// If the owner does not implement HasDefaultViewModelProviderFactory, for example a plain
		// ViewModelStoreOwner, or its default factory is null, the fragment's own default factory
		// is used.
		return defaultFactory ?: fragment.defaultViewModelProviderFactory
	}
}
