package com.fenvaro.videoplayer

import com.fenvaro.videostore.po.Video

/**
 * The A-B repeat of the player: its points (ms) on [video], kept while the player lives. Styles are
 * the points' places on the bar, in thousandths of the video's length.
 */
class AbCycleStore private constructor() {
    var video: Video? = null
    var pointAEnabled = false
    var pointBEnabled = false
    var pointAProgress = 0
    var pointBProgress = 0
    var pointAStyle = 0
    var pointBStyle = 0
    var loopStarted = false
    var cycleActive = false

    private fun style(position: Int, duration: Int) = if (duration > 0) (position.toLong() * 1000 / duration).toInt() else 0

    fun updatePointA(position: Int, duration: Int) {
        pointAStyle = style(position, duration)
    }

    fun updatePointB(position: Int, duration: Int) {
        pointBStyle = style(position, duration)
    }

    /** Where playback goes back to once it passes B, or null while no repeat runs. */
    fun loopTarget(position: Int): Int? =
        if (cycleActive && pointAEnabled && pointBEnabled && position >= pointBProgress) pointAProgress else null

    fun reset() {
        video = null
        pointAEnabled = false
        pointBEnabled = false
        pointAProgress = 0
        pointBProgress = 0
        pointAStyle = 0
        pointBStyle = 0
        loopStarted = false
        cycleActive = false
    }

    companion object {
        private val store = AbCycleStore()

        fun getInstance(): AbCycleStore? = store
    }
}
