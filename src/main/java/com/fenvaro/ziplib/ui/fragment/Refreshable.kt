/*
 * Lets a host ask any page to reload or to load lazily.
 */
package com.fenvaro.ziplib.ui.fragment

/** A picker page that reloads its data, or loads it the first time it is shown. */
interface Refreshable {
    fun refresh()

    fun lazyLoad()
}
