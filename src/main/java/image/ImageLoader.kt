/*
 * Two Glide paths. load builds a request step by step from optional settings and binds it to a
 * Context; the audio and video helpers share loadKeyed, which binds to the view and keys the cache
 * by a signature.
 */
package image

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import android.graphics.drawable.Drawable
import com.bumptech.glide.signature.ObjectKey

/** Loads a picture (uri, file or resource) into an image view through Glide. */
object ImageLoader {
    fun load(
        context: Context, model: Any?, view: ImageView, width: Int, height: Int, centerCrop: Boolean = false,
        placeholder: Int = 0, error: Int = 0, onError: (() -> Unit)? = null
    ) {
        var request = Glide.with(context).load(model)
        // The size is fixed only when both values are positive; 0 or a negative value leaves the
        // sizing to Glide.
        if (width > 0 && height > 0) request = request.override(width, height)
        if (centerCrop) request = request.centerCrop()
        // 0 means no placeholder or error drawable.
        if (placeholder != 0) request = request.placeholder(placeholder)
        if (error != 0) request = request.error(error)
        if (onError != null) request = request.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, m: Any?, t: Target<Drawable>, first: Boolean): Boolean {
                onError()
                // Returning false lets Glide still show the error drawable after onError runs.
                return false
            }

            // Returning false lets Glide set the image on the view as usual.
            override fun onResourceReady(r: Drawable, m: Any, t: Target<Drawable>?, s: DataSource, first: Boolean) = false
        })
        request.into(view)
    }

    /** A cover of an audio file from its URL; [key] tells one file's cover from another's. */
    fun loadAudio(view: ImageView, key: String?, coverUrl: String?, placeholder: Int) = loadKeyed(view, key, coverUrl, placeholder)

    /** A frame of the video at [path]. */
    fun loadVideo(view: ImageView, key: String?, path: String?, placeholder: Int) = loadKeyed(view, key, path, placeholder)

    private fun loadKeyed(view: ImageView, key: String?, model: Any?, placeholder: Int) {
        // The signature splits the cache by key and falls back to the model when key is null;
        // placeholder also serves as the error image.
        Glide.with(view).load(model).signature(ObjectKey(key ?: model ?: "")).placeholder(placeholder).error(placeholder).into(view)
    }
}
