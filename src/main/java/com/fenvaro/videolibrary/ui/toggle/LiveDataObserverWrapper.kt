/*
 * Adapts a lambda into a LiveData Observer of video lists and forwards each change to it. Equality
 * and hashing use the wrapped lambda, so two wrappers of the same lambda compare equal.
 */
package com.fenvaro.videolibrary.ui.toggle

import androidx.lifecycle.Observer
import com.fenvaro.videostore.po.Video
import kotlin.jvm.internal.FunctionAdapter

internal class LiveDataObserverWrapper(
    private val function: (params: List<Video>) -> Unit
) : Observer<List<Video>>, FunctionAdapter {
    override fun onChanged(t: List<Video>) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
                other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode() = getFunctionDelegate().hashCode()
}
