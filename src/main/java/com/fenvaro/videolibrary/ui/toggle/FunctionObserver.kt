/*
 * Adapts a (Any?) -> Unit lambda to a lifecycle Observer, and equals and hashCode follow the
 * lambda, so two wrappers of one function compare equal.
 */
package com.fenvaro.videolibrary.ui.toggle

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    /**
     * An Observer that is also a FunctionAdapter matches when its delegate equals this one, and
     * anything else never matches.
     */
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(value: Any?) = function(value)
}
