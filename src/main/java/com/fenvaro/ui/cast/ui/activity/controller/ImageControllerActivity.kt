/*
 * Controls the cast of a single picture. On setup it reads the shared media, shows its name and
 * image, and asks the view model to cast it under this screen's lifecycle. It closes when the view
 * model reports play state -1.
 */
package com.fenvaro.ui.cast.ui.activity.controller

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import com.fenvaro.ui.cast.R
import com.fenvaro.ui.cast.base.BaseActivity
import image.ImageLoader
import media.MediaHolder

/** Shows the picture being cast on the renderer; stop ends the cast and closes the screen. */
class ImageControllerActivity : BaseActivity() {
    private val viewModel: ImageControllerViewModel by viewModels()

    override fun getLayoutResId() = R.layout.activity_image_controller

    override fun onPostInit() {
        // MediaHolder has to be filled before start(); with no media, the title and path are null
        // and the cast is still requested with those nulls.
        val media = MediaHolder.getMedia()
        findViewById<AppCompatTextView>(R.id.media_title_tv).text = media?.fileName
        ImageLoader.load(this, media?.filePath, findViewById<ImageView>(R.id.media_album_iv), 0, 0)
        findViewById<View>(R.id.stop_layout).setOnClickListener { viewModel.stopCast() }
        // -1 is the only state acted on; the screen stays open for every other value.
        viewModel.playState.observe(this) { if (it == -1) finish() }
        viewModel.playImage(lifecycle, media?.filePath, media?.fileName)
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ImageControllerActivity::class.java))
        }
    }
}
