/*
 * Implements the video library's IVideoConfig by sending every member on to the PlayerAction from
 * getVideoConfig, so a subclass only supplies that action. getVideoConfig is called again for each
 * member, so each call reaches whatever action it returns at that moment.
 */
package app.player.action

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import com.fenvaro.videoconfig.IVideoConfig
import com.fenvaro.videoplayer.bean.VideoConfigBean
import com.fenvaro.videostore.po.Video

/**
 * Where the program keeps its one player action ([VideoConfigProvider]); the video library reaches
 * it as its [IVideoConfig], each member handed to that action.
 */
abstract class VideoConfigSource : IVideoConfig {
    /**
     * Called on every forwarded member; its result is not kept here.
     */
    abstract fun getVideoConfig(): PlayerAction

    override fun onPlayVideo(context: Context, video: Video) = getVideoConfig().onPlayVideo(context, video)

    override fun startVideoPlayer(context: Context, bean: VideoConfigBean) = getVideoConfig().startVideoPlayer(context, bean)

    override fun getAudioPlayType() = getVideoConfig().getAudioPlayType()

    override fun startAudioPlayer(context: Context, bean: VideoConfigBean) = getVideoConfig().startAudioPlayer(context, bean)

    /**
     * deleteFunc is handed on as is; whether and when it runs is left to the action.
     */
    override fun confirmDelete(activity: Activity, list: List<Video>, deleteFunc: (List<Video>) -> Unit) =
        getVideoConfig().confirmDelete(activity, list, deleteFunc)

    override fun isFolderHidden() = getVideoConfig().isFolderHidden()

    override fun isSearchEnabled() = getVideoConfig().isSearchEnabled()

    override fun setFloatingVisible(application: Application, visible: Boolean) = getVideoConfig().setFloatingVisible(application, visible)

    /**
     * loadAds and destroyAds reach the same action only as long as getVideoConfig keeps returning
     * it.
     */
    override fun loadAds(activity: Activity, viewGroup: ViewGroup) = getVideoConfig().loadAds(activity, viewGroup)

    override fun destroyAds(activity: Activity, viewGroup: ViewGroup) = getVideoConfig().destroyAds(activity, viewGroup)

    override fun editVideo(context: Context, path: String) = getVideoConfig().editVideo(context, path)

    /**
     * block is handed on as is; the action decides when it runs.
     */
    override fun requestEncryptAccess(activity: Activity, block: () -> Unit) = getVideoConfig().requestEncryptAccess(activity, block)

    override fun onNotificationClick(context: Context, intent: Intent) = getVideoConfig().onNotificationClick(context, intent)
}
