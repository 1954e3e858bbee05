/*
 * Lets the hosting app register one provider in a static slot, which gallery code reads through
 * factory. factory returns null until provider is set, so callers must check before forwarding a
 * media click or a pick. Both callback methods default to doing nothing, so a host overrides only
 * the events it wants.
 */
package callback

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * Lets the app that hosts the gallery hear of media clicks and of picks made without closing the
 * picker. An app that wants them sets provider.
 */
interface CGalleryCallbacks {

    fun getCGalleryCallback(): CGalleryCallback

    interface CGalleryCallback {
        fun onMediaClick(context: Context, mediaItem: MediaItem) {}

        fun onMediaSelected(
            activity: Activity?,
            uris: ArrayList<Uri>,
            paths: ArrayList<String>,
            mimeTypes: ArrayList<String>,
            bundle: Bundle?
        ) {}
    }

    companion object {
        /**
         * JvmStatic gives Java callers static accessors for the slot and for factory.
         */
        @JvmStatic
        var provider: CGalleryCallbacks? = null

        @JvmStatic
        fun factory(): CGalleryCallbacks? = provider
    }
}
