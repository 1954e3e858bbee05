// Stand-in for PlayerBase (com.kk.taurus.playerbase), which no registry here serves: its player states.
package com.kk.taurus.playerbase.player

interface IPlayer {
    companion object {
        const val STATE_ERROR = -1
        const val STATE_IDLE = 0
        const val STATE_INITIALIZED = 1
        const val STATE_PREPARED = 2
        const val STATE_STARTED = 3
        const val STATE_PAUSED = 4
        const val STATE_STOPPED = 5
        const val STATE_PLAYBACK_COMPLETE = 6
    }
}
