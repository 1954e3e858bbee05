/*
 * Stores one timestamp; @Volatile makes a write from any thread visible to readers on other
 * threads.
 */
package com.fenvaro.ziplib.ui.fragment

/** When the picker screen was last built, in milliseconds. */
object StartTimeRecorder {
    @Volatile
    var startTime = 0L
        private set

    fun record(time: Long) {
        startTime = time
    }
}
