/*
 * Starts a screen cast of an image, audio or video file from an activity. Each public method
 * passes its media type to gotoCastPage. gotoCastPage drops any current connection, stores the
 * type in CastManager and the media in MediaHolder, then waits for DeviceHelper's connection
 * callback. In that callback it opens a controller if a device is connected, or the device search
 * screen if not. An OK result from the search screen leads to the same controller choice. The
 * callbacks read the type and media back from those shared holders, so both must be set before the
 * callbacks run.
 */
package com.fenvaro.ui.cast

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import cast.CastManager
import com.fenvaro.cast_component.data.enums.CastType
import com.fenvaro.ui.cast.manager.CastControlManager
import com.fenvaro.ui.cast.ui.activity.controller.ImageControllerActivity
import com.fenvaro.ui.cast.ui.activity.controller.MediaControllerActivity
import com.fenvaro.ui.cast.ui.activity.search.SearchDeviceActivity
import device.DeviceHelper
import launcher.ResultLauncher
import media.MediaHolder

class SimpleCast {
    companion object {
        /**
         * This is one shared instance. The class keeps no state of its own; all state sits in
         * CastManager and MediaHolder.
         */
        val instance = SimpleCast()
    }

    fun castImage(
        activity: AppCompatActivity,
        registerActivityForResult: ResultLauncher<Intent, ActivityResult>,
        path: String,
        darkMode: Boolean? = null
    ) {
        gotoCastPage(activity, registerActivityForResult, CastType.IMAGE, path, darkMode)
    }

    fun castAudio(
        activity: AppCompatActivity,
        registerActivityForResult: ResultLauncher<Intent, ActivityResult>,
        filePath: String?,
        darkMode: Boolean? = null
    ) {
        gotoCastPage(activity, registerActivityForResult, CastType.AUDIO, filePath, darkMode)
    }

    fun castVideo(
        activity: AppCompatActivity,
        registerActivityForResult: ResultLauncher<Intent, ActivityResult>,
        filePath: String?,
        darkMode: Boolean? = null
    ) {
        gotoCastPage(activity, registerActivityForResult, CastType.VIDEO, filePath, darkMode)
    }

    private fun gotoCastPage(
        activity: AppCompatActivity,
        registerActivityForResult: ResultLauncher<Intent, ActivityResult>,
        castType: CastType,
        path: String?,
        darkMode: Boolean? = null
    ) {
        // A null or empty path shows a toast and returns before any connection or holder state
        // changes.
        if (path == null || path.isEmpty()) {
            Toast.makeText(activity, "Cast: The selected media file path is empty!", Toast.LENGTH_SHORT).show()
            return
        }
        // The previous connection is dropped before the new type and media are stored.
        CastControlManager.disconnect(false)
        CastManager.setCastType(castType)

        val media = MediaHolder.createMedia(activity, path)
        MediaHolder.setMedia(media)

        DeviceHelper.runWhenConnected(activity) {
            // The media is read again from the holder when the callback runs. If it is null by
            // then, nothing opens.
            val mMedia = MediaHolder.getMedia()
            if (mMedia != null) {
                if (CastManager.getConnectedDevice() != null) {
                    if (CastManager.getCastType() == CastType.IMAGE) {
                        ImageControllerActivity.start(activity)
                    } else {
                        MediaControllerActivity.start(activity, darkMode)
                    }
                } else {
                    instance.gotoSearchDevicePage(activity, registerActivityForResult, darkMode)
                }
            }
        }
    }

    private fun gotoSearchDevicePage(
        activity: AppCompatActivity,
        registerActivityForResult: ResultLauncher<Intent, ActivityResult>,
        darkMode: Boolean? = null
    ) {
        val intent = Intent(activity, SearchDeviceActivity::class.java)
        intent.putExtra("clear_media_data", false)
        darkMode?.let { intent.putExtra("theme_dark", it) }
        // Any result other than RESULT_OK, such as a cancel, does nothing.
        registerActivityForResult.launch(intent) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                DeviceHelper.runWhenConnected(activity) {
                    Toast.makeText(activity, R.string.cast2_screen_projection_connect_sucess, Toast.LENGTH_SHORT).show()
                    // An image opens its controller without checking the media. Audio and video
                    // need non-null media in the holder.
                    if (CastManager.getCastType() == CastType.IMAGE) {
                        ImageControllerActivity.start(activity)
                    } else {
                        val media = MediaHolder.getMedia()
                        if (media != null) {
                            MediaControllerActivity.start(activity, darkMode)
                        }
                    }
                }
            }
        }
    }

}
