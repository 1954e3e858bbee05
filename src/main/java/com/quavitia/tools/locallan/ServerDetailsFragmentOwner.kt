/*
 * Wraps a fixed fragment as a zero-argument function that returns the same instance on every call.
 */
package com.quavitia.tools.locallan

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class ServerDetailsFragmentOwner : Lambda<Fragment>, () -> Fragment {
	private val fragment: Fragment

	constructor(fragment: Fragment) : super(0) {
		this.fragment = fragment
	}

	override fun invoke(): Fragment {
		return fragment
	}
}
