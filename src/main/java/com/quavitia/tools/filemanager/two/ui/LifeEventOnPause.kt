/*
 * Registers itself on a lifecycle when constructed and forwards every resume and pause to the two
 * callbacks.
 */
package com.quavitia.tools.filemanager.two.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** Runs [onResumed] each time [lifecycle] resumes and [onPaused] each time it pauses. */
class LifeEventOnPause(
    lifecycle: Lifecycle,
    private val onResumed: () -> Unit,
    private val onPaused: () -> Unit
) : DefaultLifecycleObserver {
    init {
        // Registering in init means creating the object is enough; this class never removes the
        // observer.
        lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) = onResumed()

    override fun onPause(owner: LifecycleOwner) = onPaused()
}
