/*
 * Wraps an Int callback as a function returning Job; each invocation launches the callback with
 * its argument in the supplied scope.
 */
package com.quavitia.tools.filemanager.two.ui.clean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NotifySeekItImpl(
    private val scope: CoroutineScope,
    private val callback: (Int) -> Unit
) : (Int) -> Job {
    fun launchNotify(param: Int): Job = scope.launch { callback(param) }
    override fun invoke(p1: Int): Job = launchNotify(p1)
}
