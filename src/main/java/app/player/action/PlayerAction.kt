package app.player.action

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import android.view.ViewGroup

interface PlayerAction {

    fun bindView(viewGroup: ViewGroup)

    fun playPath(context: Context, path: String)

    // Does nothing unless an implementation overrides it.
    @JvmDefault
    fun playVideo(context: Context, video: Parcelable) {
    }

    fun playList(context: Context, videoList: List<Parcelable>, position: Int)

    fun addView(viewGroup: ViewGroup)

    fun removeView(viewGroup: ViewGroup)

    /**
     * Implementations that don't override this report locked.
     */
    @JvmDefault
    fun isLocked(): Boolean = true

    @JvmDefault
    fun deleteVideos(
        activity: Activity, list: List<Parcelable>, deleteFunc: (list: List<Parcelable>) -> Unit
    ) {
        // By default the whole list goes straight to deleteFunc and activity is unused.
        deleteFunc(list)
    }

    fun release()
}
