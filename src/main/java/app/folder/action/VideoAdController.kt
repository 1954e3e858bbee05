/*
 * Implements PlayerAction by opening paths and playlists, recording played videos in the recent
 * list, showing a delete dialog and managing a banner ad. The adView field links the ad methods:
 * bindView replaces it with a fresh banner, while removeView destroys it, clears the field and
 * empties the container.
 */
package app.folder.action

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.convert.MediaItem2
import app.media.open.PathOpener
import app.player.action.PlayerAction
import app.videoconfig.processor.GenerateVideoConfig
import com.fenvaro.videoplayer.VideoPlayerActivity
import com.fenvaro.videostore.po.Video
import com.google.android.gms.ads.AdView
import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.room.RecentHelper
import com.quavitia.tools.filemanager.two.ui.other.VideoDeleteDialogFragment
import net.fenvaro.android.xmlparser.ads.AdHelper

@GenerateVideoConfig
class VideoAdController : PlayerAction {
    var adView: AdView? = null

    override fun isLocked(): Boolean {
        return true
    }

    override fun release() {
        AdHelper.getInstance().preloadInterstitialAd(App.instance(), 5)
    }

    override fun playPath(context: Context, path: String) {
        PathOpener.open(context, path, "fileManager2")
    }

    override fun removeView(viewGroup: ViewGroup) {
        adView?.destroy()
        adView = null
        viewGroup.removeAllViews()
    }

    override fun playVideo(context: Context, video: Parcelable) {
        try {
            // Only Video instances are copied into a MediaItem2 and added to recents; other
            // Parcelables are ignored, and playback is not started here.
            if (video is Video) {
                val mediaItem2 = MediaItem2()
                mediaItem2.id = video.id
                mediaItem2.mimeType = video.mimeType
                mediaItem2.uri = Uri.parse(video.uriString)
                mediaItem2.path = video.path
                mediaItem2.date = video.date
                mediaItem2.displayName = video.displayName
                mediaItem2.folderPath = video.folderPath
                mediaItem2.folderName = video.folderName
                mediaItem2.size = video.size
                mediaItem2.title = video.title
                RecentHelper.addRecent(mediaItem2)
            }
        } catch (e: Exception) {
            // Failures while building the item or adding it to recents are only printed, never
            // rethrown to the caller.
            e.printStackTrace()
        }
    }

    override fun playList(context: Context, videoList: List<Parcelable>, position: Int) {
        VideoPlayerActivity.start(context, videoList, position)
    }

    override fun addView(viewGroup: ViewGroup) {

    }


    override fun deleteVideos(
        activity: Activity, list: List<Parcelable>, deleteFunc: (List<Parcelable>) -> Unit
    ) {
        // The videos go to the dialog as a Parcelable array under VIDEO_DELETE_DF_KEY, along with
        // deleteFunc for the dialog to call; if the activity is not an AppCompatActivity, the
        // method returns before showing it.
        VideoDeleteDialogFragment().apply {
            this.deleteFunc = deleteFunc
            arguments = Bundle()
            arguments?.putParcelableArray(VIDEO_DELETE_DF_KEY, list.toTypedArray())
        }.show((activity as? AppCompatActivity)?.supportFragmentManager ?: return, "123123")
    }

    /**
     *   设置广告的底部容器
     *
     */
    override fun bindView(viewGroup: ViewGroup) {
        viewGroup.context?.let {
            // The previous banner is destroyed before a new one takes its place; if the container
            // has no context, nothing changes.
            adView?.destroy()
            adView = AdHelper.getInstance().createBanner(it, viewGroup, null)
        }
    }


}
