/*
 * Builds the media-style notification for background audio: it makes sure the low-importance
 * channel exists, takes the title from PlayerHelper's current video, and adds four actions that
 * each broadcast an action string to this app only. Whether play or pause is offered follows
 * paused, and the notification is ongoing only while playing. cancelNotification removes it by the
 * id it was posted with.
 */
package notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationCompat
import com.fenvaro.video.videoplayercore.R
import com.fenvaro.video.videoplayercore.player.PlayerHelper

/** The background audio's notification: the video's title and previous, play or pause, next, close. */
class NotificationHelper {

    /**
     * Each action's request code is its string's hashCode, so the four PendingIntents stay
     * distinct instead of replacing one another.
     */
    private fun action(context: Context, icon: Int, title: Int, action: String) = NotificationCompat.Action(
        icon, context.getString(title),
        PendingIntent.getBroadcast(context, action.hashCode(), Intent(action).setPackage(context.packageName), PendingIntent.FLAG_IMMUTABLE)
    )

    fun createNotification(context: Context, id: Int, session: MediaSessionCompat, paused: Boolean): Notification {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists is allowed and keeps the existing channel, so
            // this runs on every call.
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL, context.getString(R.string.video_audio), NotificationManager.IMPORTANCE_LOW)
            )
        }
        val video = PlayerHelper.get(context).getCurrentVideo()
        val playPause = if (paused) {
            action(context, R.drawable.video_ic_play, R.string.video_play, "com.fenvaro.videoconfig.CLICK_NOTIFICATION_START_OR_RESUME")
        } else {
            action(context, R.drawable.video_ic_pause, R.string.video_pause, "com.fenvaro.videoconfig.CLICK_NOTIFICATION_PAUSE")
        }
        return NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.video_ic_play)
            .setContentTitle(video?.title ?: context.getString(R.string.video_audio))
            .setOngoing(!paused)
            .setContentIntent(
                PendingIntent.getBroadcast(
                    context, id, Intent("com.fenvaro.videoconfig.CLICK_NOTIFICATION").setPackage(context.packageName),
                    PendingIntent.FLAG_IMMUTABLE
                )
            )
            .addAction(action(context, R.drawable.video_ic_previous, R.string.video_previous, "com.fenvaro.videoconfig.CLICK_NOTIFICATION_PREV"))
            .addAction(playPause)
            .addAction(action(context, R.drawable.video_ic_next, R.string.video_next, "com.fenvaro.videoconfig.CLICK_NOTIFICATION_NEXT"))
            .addAction(action(context, R.drawable.video_ic_close, R.string.video_close, "com.fenvaro.videoconfig.MSG_EXIT_AUDIO_PLAY"))
            .setStyle(androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(session.sessionToken).setShowActionsInCompactView(0, 1, 2))
            .build()
    }

    fun cancelNotification(context: Context, id: Int) =
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(id)

    fun release(context: Context) {}

    companion object {
        const val CHANNEL = "video_audio_play"
    }
}
