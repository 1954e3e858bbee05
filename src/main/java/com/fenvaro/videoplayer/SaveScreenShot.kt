/*
 * Passes a captured frame, which may be null, to the activity's screenshot handler.
 */
package com.fenvaro.videoplayer

import android.graphics.Bitmap

fun saveScreenShot(activity: VideoPlayerActivity, bitmap: Bitmap?) {
    VideoPlayerActivity.handleScreenShot(activity, bitmap)
}
