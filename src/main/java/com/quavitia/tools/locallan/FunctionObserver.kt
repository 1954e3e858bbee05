/*
 * Wraps a one-argument function as a LiveData Observer. Equality and hash code follow the wrapped
 * function, so two wrappers around the same function count as the same observer.
 */
package com.quavitia.tools.locallan

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: Function1<Any?, Unit?>) :
    Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        return (other is Observer<*> && other is FunctionAdapter) && (getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate())
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: Any?) {
        function(value)
    }

}
