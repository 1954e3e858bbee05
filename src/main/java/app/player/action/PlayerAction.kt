/*
 * Maps the video library's IVideoConfig callbacks onto a smaller set of player operations that an
 * implementation supplies. Each override forwards to one member of this interface, so an
 * implementer only writes the abstract members and can keep the defaults for playing one video,
 * locking and deleting.
 */
package app.player.action

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import android.view.ViewGroup
import com.fenvaro.videoconfig.IVideoConfig
import com.fenvaro.videoplayer.bean.VideoConfigBean
import com.fenvaro.videostore.po.Video

interface PlayerAction : IVideoConfig {

    // The video library calls these; they are this action's own members under the library's names.
    override fun onPlayVideo(context: Context, video: Video) = playVideo(context, video)

    /**
     * The bean's position is passed on unchanged, so playList must cope with any index the library
     * sends.
     */
    override fun startVideoPlayer(context: Context, bean: VideoConfigBean) = playList(context, bean.videoList, bean.position)

    /**
     * Because deleteVideos works on Parcelable lists, its result is narrowed back with
     * filterIsInstance, so any non-Video item an override passes on is dropped before the
     * library's callback runs.
     */
    override fun confirmDelete(activity: Activity, list: List<Video>, deleteFunc: (List<Video>) -> Unit) =
        deleteVideos(activity, list) { deleteFunc(it.filterIsInstance<Video>()) }

    /**
     * Only the container is forwarded; the activity is not passed on.
     */
    override fun loadAds(activity: Activity, viewGroup: ViewGroup) = bindView(viewGroup)

    override fun destroyAds(activity: Activity, viewGroup: ViewGroup) = removeView(viewGroup)

    override fun editVideo(context: Context, path: String) = playPath(context, path)

    fun bindView(viewGroup: ViewGroup)

    fun playPath(context: Context, path: String)

    // Does nothing unless an implementation overrides it.
    fun playVideo(context: Context, video: Parcelable) {
    }

    fun playList(context: Context, videoList: List<Parcelable>, position: Int)

    fun addView(viewGroup: ViewGroup)

    fun removeView(viewGroup: ViewGroup)

    /**
     * Defaults to locked until an implementation overrides it.
     */
    fun isLocked(): Boolean = true

    fun deleteVideos(
        activity: Activity, list: List<Parcelable>, deleteFunc: (list: List<Parcelable>) -> Unit
    ) {
        // By default nothing is confirmed, and the whole list is handed straight to the callback.
        deleteFunc(list)
    }

    fun release()
}
