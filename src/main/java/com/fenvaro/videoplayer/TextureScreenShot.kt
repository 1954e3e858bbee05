/*
 * Captures the current video frame as a screenshot, but only when the player renders into a
 * TextureView.
 */
package com.fenvaro.videoplayer

import android.view.TextureView
import com.fenvaro.video.videoplayercore.player.PlayerHelper

fun PlayerHelper.saveTextureScreenShot(activity: VideoPlayerActivity) {
    // Any other kind of render does nothing.
    if (this.getRender() is TextureView) {
        val textureView = (this.getRender() as TextureView)
        // TextureView.bitmap can be null when the surface is not ready.
        VideoPlayerActivity.handleScreenShot(activity, textureView.bitmap)
    }
}
