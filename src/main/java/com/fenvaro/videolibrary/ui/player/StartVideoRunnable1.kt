/*
 * Runnable that starts playback on the given BaseVideoView when run.
 */
package com.fenvaro.videolibrary.ui.player

import com.kk.taurus.playerbase.widget.BaseVideoView

class StartVideoRunnable1(private val view: BaseVideoView) : Runnable {
    override fun run() {
        view.start()
    }
}
