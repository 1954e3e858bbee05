/*
 * Flags the floating view as shown and audio as playing on the application-wide PlayerHelper,
 * which FloatingPlayerView.attach then reads.
 */
package floating

import android.app.Activity
import com.fenvaro.video.videoplayercore.player.PlayerHelper

/** The floating audio player: it plays the play list without a screen, marked as shown. */
object FloatingWindowUtils {
    fun init(activity: Activity) {
        PlayerHelper.getInstance(activity.applicationContext).run {
            isShowFloatingView = true
            setAudioPlaying(true)
        }
    }
}
