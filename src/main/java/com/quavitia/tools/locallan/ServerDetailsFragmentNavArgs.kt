/*
 * Reads the fragment's arguments Bundle on each call. If no arguments were set, it throws an
 * IllegalStateException that names the fragment instead of returning null.
 */
package com.quavitia.tools.locallan

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

// Supplies the fragment's navigation arguments.
class ServerDetailsFragmentNavArgs : Lambda<Bundle>, () -> Bundle {
	private val fragment: Fragment

	constructor(fragment: Fragment) : super(0) {
		this.fragment = fragment
	}

	override fun invoke(): Bundle {
		val bundle = fragment.arguments
		if (bundle == null) throw IllegalStateException(
			"Fragment " + fragment + " has null arguments"
		)
		return bundle
	}
}
