/*
 * Mirrors PlayerHelper's state into a text view. attach shows the current video's title only when
 * isShowFloatingView is set (FloatingWindowUtils.init sets it) and a video exists; otherwise it
 * hides the view. detach always hides it.
 */
package floating

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.fenvaro.video.videoplayercore.player.PlayerHelper

/** Shows, on a page that is visible, the video that the floating audio player plays. */
class FloatingPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun attach(activity: Activity) {
        val helper = PlayerHelper.getInstance(activity.applicationContext)
        val video = if (helper.isShowFloatingView) helper.getCurrentVideo() else null
        text = video?.title
        visibility = if (video != null) View.VISIBLE else View.GONE
    }

    fun detach(activity: Activity) {
        visibility = View.GONE
    }
}
