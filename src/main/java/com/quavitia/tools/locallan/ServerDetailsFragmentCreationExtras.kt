/*
 * Lazily resolves the CreationExtras for a ServerDetailsFragment view model, as a zero-argument
 * function. It tries the optional producer first. It reads the owner's Lazy only when there is no
 * producer or the producer yields null.
 */
package com.quavitia.tools.locallan

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

// Uses the given extras, else the owner's default extras, else empty extras.
class ServerDetailsFragmentCreationExtras : Lambda<CreationExtras>, () -> CreationExtras {
	private val extrasProducer: (() -> CreationExtras)?
	private val ownerDelegate: Lazy<ViewModelStoreOwner>

	constructor(
        extrasProducer: (() -> CreationExtras)?,
        ownerDelegate: Lazy<ViewModelStoreOwner>
    ) : super(0) {
		this.extrasProducer = extrasProducer
		this.ownerDelegate = ownerDelegate
	}

	override fun invoke(): CreationExtras {
		var defaultViewModelCreationExtras: CreationExtras?
		if (extrasProducer != null) {
			defaultViewModelCreationExtras = extrasProducer.invoke()
			// Returning here leaves ownerDelegate unread, so the owner is not resolved when the
			// producer supplies extras.
			if (defaultViewModelCreationExtras != null) return defaultViewModelCreationExtras
		}
		val owner = ownerDelegate.value
		val hasDefaultViewModelProviderFactory =
            if (owner is HasDefaultViewModelProviderFactory) owner as HasDefaultViewModelProviderFactory? else null
		defaultViewModelCreationExtras =
            if (hasDefaultViewModelProviderFactory != null) (hasDefaultViewModelProviderFactory.defaultViewModelCreationExtras) else null
		// An owner that does not implement HasDefaultViewModelProviderFactory, or that yields null
		// extras, falls back to CreationExtras.Empty.
		return if (defaultViewModelCreationExtras != null) defaultViewModelCreationExtras else CreationExtras.Empty
	}
}
