/*
 * Handles the result of a PixelCopy request. On success it launches a main-dispatcher coroutine
 * that passes the stored bitmap to the activity's saveScreenShot; any other result code shows a
 * short failure toast.
 */
package com.fenvaro.videolibrary.ui.player

import com.fenvaro.videoplayer.VideoPlayerActivity
import android.graphics.Bitmap
import android.view.PixelCopy
import android.widget.Toast
import com.fenvaro.videolibrary.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ScreenShotListener(
    private val activity: VideoPlayerActivity,
    private val bitmap: Bitmap
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        if (copyResult == PixelCopy.SUCCESS) {
            // Save the copied frame on the main dispatcher and keep the job on the activity
            val job = GlobalScope.launch(Dispatchers.Main) {
                activity.saveScreenShot(bitmap)
            }
            // The job is stored on the activity so it keeps a handle to the running save, and a
            // later screenshot replaces this reference.
            activity.screenShotJob = job
        } else {
            Toast.makeText(activity, activity.getString(R.string.video_screen_shots_fail), Toast.LENGTH_SHORT).show()
        }
    }
}
