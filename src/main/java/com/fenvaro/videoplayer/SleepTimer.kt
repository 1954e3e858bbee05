/*
 * A countdown that ticks every 1000 ms, keeping the helper's remaining sleep time current. When it
 * ends, it stops playback, notifies the activity and closes it.
 */
package com.fenvaro.videoplayer

import android.os.CountDownTimer
import com.fenvaro.video.videoplayercore.player.PlayerHelper

class SleepTimer(
    millisInFuture: Long,
    private val activity: VideoPlayerActivity
) :
    CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // If no helper exists, the safe call skips this update.
        VideoPlayerActivity.getPlayerHelper(activity)?.remainingSleepTime = millisUntilFinished
    }

    override fun onFinish() {
        VideoPlayerActivity.getPlayerHelper(activity)?.stop()
        VideoPlayerActivity.onSleepTimerFinish(activity)
        activity.finish()
    }
}
