/*
 * Checks the full player, the simple player for view intents, and the background audio service
 * under Robolectric. video builds Video items backed by 64-byte files in the app's files
 * directory, and startPlayer launches VideoPlayerActivity with two of them under "video_list".
 * PlayerHelper and AbCycleStore are process-wide singletons. The store singletons are reset before
 * each test, and the player is released and the A-B points cleared after it, so no test inherits
 * another's playlist, timer or loop.
 */
package com.fenvaro.videoplayer

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import com.fenvaro.videoplayer.weidget.dialog.ABCycleDialog
import org.robolectric.RuntimeEnvironment
import com.fenvaro.simplevideoplayer.SimpleVideoActivity
import com.fenvaro.video.videoplayercore.player.PlayerHelper
import com.fenvaro.video.videoplayercore.service.AudioPlayService
import com.fenvaro.videostore.po.Video
import com.kk.taurus.playerbase.player.IPlayer
import com.kk.taurus.playerbase.widget.BaseVideoView
import com.fenvaro.videostore.resetVideoStores
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The player, the simple player and the background audio. */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {
    /**
     * Each test has its own Application from Robolectric.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Each call writes a fresh 64-byte file named after the title, so every Video has a real path.
     */
    private fun video(id: Long, title: String) = Video(
        id = id, title = title, displayName = "$title.mp4", duration = 10_000, extension = "mp4",
        path = File(app.filesDir, "$title.mp4").apply { writeBytes(ByteArray(64)) }.path
    )

    /**
     * Runs all tasks that are due on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun startPlayer() = Robolectric.buildActivity(
        VideoPlayerActivity::class.java,
        Intent(app, VideoPlayerActivity::class.java)
            .putParcelableArrayListExtra("video_list", arrayListOf(video(1, "first"), video(2, "second")))
    ).setup()

    @Before
    fun freshStores() = resetVideoStores()

    @After
    fun release() {
        PlayerHelper.getInstance(app).release()
        AbCycleStore.getInstance()?.reset()
    }

    @Test
    fun playerShowsTheFirstThenMovesToTheNext() {
        val activity = startPlayer().get()
        val title = activity.findViewById<TextView>(com.fenvaro.videolibrary.R.id.tv_title)
        assertEquals("first", title.text.toString())
        activity.findViewById<View>(com.fenvaro.videolibrary.R.id.iv_next).performClick()
        assertEquals("second", title.text.toString())
        // Index 1 is the second video, so the player's position moved along with the title.
        assertEquals(1, PlayerHelper.getInstance(app).currentPosition)
    }

    @Test
    fun titleFollowsTheListMovingOnByItself() {
        val activity = startPlayer().get()
        val title = activity.findViewById<TextView>(com.fenvaro.videolibrary.R.id.tv_title)
        // The first video plays to its end (PlayerBase's event); the play mode goes on to the next.
        val view = activity.findViewById<ViewGroup>(com.fenvaro.videolibrary.R.id.layout_player).getChildAt(0) as BaseVideoView
        // setState is not public, so it is called by reflection. Putting the view into
        // STATE_PLAYBACK_COMPLETE fires the same event a real end of playback would.
        BaseVideoView::class.java.getDeclaredMethod("setState", Int::class.java).apply { isAccessible = true }
            .invoke(view, IPlayer.STATE_PLAYBACK_COMPLETE)
        // Advances the main looper's clock by one second, so delayed tasks after the completion
        // run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("second", title.text.toString())
    }

    @Test
    fun abPointsAndSleepTimerAreKept() {
        val controller = startPlayer()
        val activity = controller.get()
        // 30 minutes, that is 1,800,000.
        activity.setSleepTimer(30 * 60_000L)
        activity.findViewById<View>(com.fenvaro.videolibrary.R.id.tv_ab).performClick()
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(ABCycleDialog.getSharedTag()) as ABCycleDialog
        val bar = dialog.requireView().findViewById<SeekBar>(com.fenvaro.videolibrary.R.id.seek_bar)
        // With a maximum of 10,000, the progress values 2,000 and 6,000 go to the store unchanged.
        bar.max = 10_000
        bar.progress = 2_000
        dialog.requireView().findViewById<View>(com.fenvaro.videolibrary.R.id.btn_point_a).performClick()
        bar.progress = 6_000
        dialog.requireView().findViewById<View>(com.fenvaro.videolibrary.R.id.btn_point_b).performClick()
        idle()
        // The activity is destroyed before the checks, so they show that the points and timer
        // outlive it.
        controller.pause().stop().destroy()

        val store = AbCycleStore.getInstance()!!
        assertEquals(2_000 to 6_000, store.pointAProgress to store.pointBProgress)
        assertTrue(store.cycleActive)
        // 6,500 is past point B (6,000), so the loop sends playback back to point A at 2,000.
        assertEquals(2_000, store.loopTarget(6_500))
        val remaining = PlayerHelper.getInstance(app).sleepTimerRemainingTime
        // The sleep timer must still be counting: more than zero and no more than the 1,800,000
        // that were set.
        assertTrue(remaining in 1..30 * 60_000L)
        // A new player keeps the points and does not clear them.
        startPlayer()
        assertEquals(2_000 to 6_000, store.pointAProgress to store.pointBProgress)
    }

    @Test
    fun simplePlayerTakesAViewIntent() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val file = File(app.filesDir, "clip.mp4").apply { writeBytes(ByteArray(64)) }
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "video/mp4")
        // Asks the package manager which activities take a video/mp4 file URI, which tests the
        // manifest's intent filter and not only the activity.
        val handlers = app.packageManager.queryIntentActivities(view, 0).map { it.activityInfo.name }
        assertTrue(SimpleVideoActivity::class.java.name in handlers)
        val activity = Robolectric.buildActivity(SimpleVideoActivity::class.java, view).setup().get()
        // With no other title given, the title comes from the file name.
        assertEquals("clip.mp4", activity.findViewById<TextView>(com.fenvaro.simplevideoplayer.R.id.tv_title).text.toString())
        activity.finish()
    }

    @Test
    fun audioServiceRunsInTheForegroundAndPauses() {
        // The playlist is set before the service is created, so the service has something to play
        // and to show.
        PlayerHelper.getInstance(app).setPlayList(listOf(video(1, "first"), video(2, "second")), 0)
        val service = Robolectric.buildService(AudioPlayService::class.java).create().get()
        // A foreground notification is recorded only after the service has called startForeground.
        assertNotNull(shadowOf(service).lastForegroundNotification)

        // The same broadcast that the notification's pause button sends.
        app.sendBroadcast(Intent("com.fenvaro.videoconfig.CLICK_NOTIFICATION_PAUSE"))
        idle()
        assertEquals(IPlayer.STATE_PAUSED, PlayerHelper.getInstance(app).playbackState())
        // The service was built without a lifecycle controller, so it is destroyed by hand.
        service.onDestroy()
    }
}
