package me

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.fenvaro.videoplayer.R

/** A video's frame (from its file or thumbnail path) into an image view. */
object ThumbnailLoader {
    fun load(context: Context, view: ImageView, path: String) =
        Glide.with(context).load(path).placeholder(R.drawable.video_drawable_placeholder_cover).into(view)
}
