/*
 * Drives the cast screens end to end against two RendererStandIn servers and one Ssdp responder,
 * all on loopback. setUp steers discovery to the responder through the upnp.ssdp.address property
 * and makes the device look connected to Wi-Fi with a loopback address. tearDown clears the
 * CastControlManager and CastManager singletons, then closes the responder and stops both servers.
 * The helpers lay out the search lists to read their rows, pick a device and wait for the search
 * to close with RESULT_OK; castThroughSearch catches the launch a cast entry makes, so the search
 * can run and its result be fed back. All waiting polls while advancing the main looper.
 */
package com.fenvaro.ui.cast

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.cast.screenmirroring.ui.activity.screenmorring.ScreenMirroringActivity
import com.fenvaro.cast.screenmirroring.ui.activity.usage.UsageActivity
import com.fenvaro.ui.cast.manager.CastControlManager
import com.fenvaro.ui.cast.ui.activity.controller.ImageControllerActivity
import com.fenvaro.ui.cast.ui.activity.controller.MediaControllerActivity
import com.fenvaro.ui.cast.ui.activity.search.SearchDeviceActivity
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.net.InetAddress
import kotlin.random.Random
import launcher.ResultLauncher
import manager.CastManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo

/** Casting through the screens to two renderer stand-ins on this machine's loopback. */
@RunWith(RobolectricTestRunner::class)
class CastJobsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    // UDNs of their own for each test, so that no test finds another's history
    private val tv = RendererStandIn("Living room TV", "uuid:tv-${System.nanoTime()}")
    private val box = RendererStandIn("Bedroom box", "uuid:box-${System.nanoTime()}")
    /**
     * Answers for both renderers, but only for whichever is running when a search arrives.
     */
    private val ssdp = RendererStandIn.Ssdp(tv, box)

    @Before
    fun setUp() {
        // The view-model library keeps one factory, with the Application it was made with, for the
        // process; Robolectric makes a new Application for each test, so one kept from an earlier test
        // would hand the search's view model (and so CastManager) an Application without this Wi-Fi.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
        // The search asks the stand-ins; the device is on Wi-Fi, with loopback as its address.
        System.setProperty("upnp.ssdp.address", ssdp.address)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // The active network now reports Wi-Fi transport, which the mirroring page shows as
        // connected.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val info = ShadowWifiInfo.newInstance()
        // The Wi-Fi address is loopback, so media URLs handed to the renderers point at this
        // machine.
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress())
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(info)
    }

    @After
    fun tearDown() {
        // The cast singletons outlive a test, so the connection, current device and model are
        // cleared before the servers go away.
        CastControlManager.disconnect()
        CastManager.updateDevice(null)
        CastManager.removeModel()
        ssdp.close()
        tv.stop()
        box.stop()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Twenty seconds at most; the condition is checked first, so one that is already true
        // returns at once.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            // Advances the main looper's clock by 100 ms so delayed posts run, then sleeps so the
            // server and discovery threads get real time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    private fun names(list: RecyclerView): List<String> {
        // Outside a window the list lays out nothing by itself. Measuring it 1080 wide and at most
        // 1920 high, then laying it out, binds the rows, so childCount holds only the rows that
        // fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.friendly_name_tv).text.toString() }
    }

    private fun row(list: RecyclerView, name: String) =
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.friendly_name_tv).text == name }

    /** Picks [name] in a device search, waits until the search returns its result, and closes it as the system would. */
    private fun pick(search: ActivityController<SearchDeviceActivity>, name: String) {
        val more = search.get().findViewById<RecyclerView>(R.id.connect_device_more_list_view)
        waitFor("$name in the search") { name in names(more) }
        row(more, name).performClick()
        // The search finishes itself once the connection is made; its result code is checked next.
        waitFor("the connection") { search.get().isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(search.get()).resultCode)
        // Runs the rest of the lifecycle so the finished search does not stay alive into the next
        // step.
        search.pause().stop().destroy()
    }

    @Test
    fun searchFindsRenderersAndListsThePickedOneFirstNextTime() {
        // The box is switched on while the search runs.
        box.stop()
        val first = Robolectric.buildActivity(SearchDeviceActivity::class.java).setup()
        val more = first.get().findViewById<RecyclerView>(R.id.connect_device_more_list_view)
        // Only the TV answers while the box is stopped.
        waitFor("the TV") { names(more) == listOf("Living room TV") }
        // Once started, the box is announced to the search that is still running.
        box.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        waitFor("the box too") { names(more) == listOf("Living room TV", "Bedroom box") }
        pick(first, "Bedroom box")
        // probed with GetTransportInfo, then the one cast to
        assertTrue("GetTransportInfo" in box.actions)
        // The picked box becomes CastManager's current device.
        assertEquals(box.udn, CastManager.currentDevice()?.udn)

        // Searching again, the device used before is listed apart, first, with its disconnect button.
        val second = Robolectric.buildActivity(SearchDeviceActivity::class.java).setup()
        val known = second.get().findViewById<RecyclerView>(R.id.connect_device_available_list_view)
        val others = second.get().findViewById<RecyclerView>(R.id.connect_device_more_list_view)
        waitFor("the known renderer") { names(known) == listOf("Bedroom box") && names(others) == listOf("Living room TV") }
        // The row of the device used before shows its disconnect control.
        assertEquals(View.VISIBLE, row(known, "Bedroom box").findViewById<View>(R.id.close_connect_layout).visibility)
        second.pause().stop().destroy()
    }

    /**
     * Starts a cast through [cast] with no renderer picked yet: the search comes first, and after
     * the TV is picked, the controller that the cast opens is returned.
     */
    private fun castThroughSearch(cast: (AppCompatActivity, ResultLauncher<Intent, ActivityResult>) -> Unit): Intent {
        // Only the TV answers in the cast tests.
        box.stop()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var launched: Intent? = null
        var onResult: ((ActivityResult) -> Unit)? = null
        // The launcher keeps the intent and the callback instead of starting anything, so the test
        // can run the search itself.
        cast(host, object : ResultLauncher<Intent, ActivityResult> {
            override fun launch(input: Intent, callback: (ActivityResult) -> Unit) {
                launched = input
                onResult = callback
            }
        })
        // launched holds the search intent the cast produced, and the search is built from it.
        val search = Robolectric.buildActivity(SearchDeviceActivity::class.java, launched).setup()
        pick(search, "Living room TV")
        // The cast gets the search's result code with no data, then starts its controller on the
        // host.
        onResult!!(ActivityResult(shadowOf(search.get()).resultCode, null))
        return shadowOf(host).nextStartedActivity
    }

    /**
     * Files sit in subfolders under filesDir. The fixed seed 7 writes the same 200,000 bytes each
     * time, and the renderer's fetch must return them byte for byte.
     */
    private fun mediaFile(name: String) = File(app.filesDir, name).apply {
        parentFile!!.mkdirs()
        writeBytes(Random(7).nextBytes(200_000))
    }

    @Test
    fun castVideoFromItsEntryPlaysOnTheRendererAndTheControllerFollowsIt() {
        val video = mediaFile("Movies/clip one.mp4")
        val started = castThroughSearch { host, launcher -> SimpleCast.instance.castVideo(host, launcher, video.path) }
        val controller = Robolectric.buildActivity(MediaControllerActivity::class.java, started).setup()
        val activity = controller.get()

        // The renderer is given the file's URL on this device, fetches it, and plays.
        waitFor("playback") { tv.state == "PLAYING" && tv.fetched != null }
        // The URL uses this device's loopback address and encodes the space in the file name as
        // %20.
        assertTrue(tv.uri!!.startsWith("http://127.0.0.1:") && tv.uri!!.endsWith("/Movies/clip%20one.mp4"))
        assertArrayEquals(video.readBytes(), tv.fetched)
        val play = activity.findViewById<View>(R.id.switch_play_iv)
        val pause = activity.findViewById<View>(R.id.switch_pause_iv)
        // The controller's buttons follow the state it reads from the renderer.
        waitFor("the pause button") { pause.visibility == View.VISIBLE && play.visibility == View.GONE }

        activity.findViewById<View>(R.id.switch_layout).performClick()
        waitFor("paused") { tv.state == "PAUSED_PLAYBACK" && play.visibility == View.VISIBLE }

        // The position the renderer reports drives the seek bar; +10 s seeks from there.
        val seekBar = activity.findViewById<android.widget.SeekBar>(R.id.media_seek_bar)
        // 60,000 matches the renderer's durationMillis, sent as 0:01:00 and read back in
        // milliseconds.
        waitFor("the duration") { seekBar.max == 60_000 }
        activity.findViewById<View>(R.id.after_layout).performClick()
        waitFor("the seek") { "Seek" in tv.actions }

        activity.findViewById<View>(R.id.volume_loud_layout).performClick()
        // The renderer's volume starts at 10, so one tap up makes 11.
        waitFor("volume up") { tv.volume == 11 }

        // Switching device: the search again from the menu, then the file plays on the other one.
        box.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        shadowOf(activity).clickMenuItem(R.id.menu_controller_device_manager)
        // The menu opens the search for a result; the test builds the search from that intent and
        // hands the result back with receiveResult.
        val switching = shadowOf(activity).nextStartedActivityForResult
        val search = Robolectric.buildActivity(SearchDeviceActivity::class.java, switching.intent).setup()
        pick(search, "Bedroom box")
        shadowOf(activity).receiveResult(switching.intent, shadowOf(search.get()).resultCode, null)
        waitFor("playback on the box") { box.state == "PLAYING" && box.fetched != null }
        assertArrayEquals(video.readBytes(), box.fetched)

        activity.findViewById<View>(R.id.stop_layout).performClick()
        // Stop reaches the box, which is now playing, and closes the controller.
        waitFor("stop") { box.state == "STOPPED" && activity.isFinishing }
    }

    @Test
    fun castImageShowsItOnTheRendererUntilStopped() {
        val picture = mediaFile("Pictures/beach.jpg")
        val started = castThroughSearch { host, launcher -> SimpleCast.instance.castImage(host, launcher, picture.path) }
        // An image cast opens the image controller rather than the media one.
        assertEquals(ImageControllerActivity::class.java.name, started.component!!.className)
        val activity = Robolectric.buildActivity(ImageControllerActivity::class.java, started).setup().get()
        // The renderer reports PLAYING for a picture that is showing as well.
        waitFor("the picture on the renderer") { tv.state == "PLAYING" && tv.fetched != null }
        assertArrayEquals(picture.readBytes(), tv.fetched)
        activity.findViewById<View>(R.id.stop_layout).performClick()
        waitFor("stop") { tv.state == "STOPPED" && activity.isFinishing }
    }

    @Test
    fun screenMirroringShowsWifiAndLeadsToTheSystemCastSettings() {
        val page = Robolectric.buildActivity(ScreenMirroringActivity::class.java).setup().get()
        // The text follows the Wi-Fi transport set in setUp.
        assertEquals("Wi-Fi: connected", page.findViewById<TextView>(R.id.wifi_tv).text.toString())
        // The first tap shows the guide, whose button opens the system's cast settings; later taps
        // go to the location settings.
        page.findViewById<View>(R.id.mirror_layout).performClick()
        // Lets the guide posted by the first tap appear before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // Searched from the decor view, so views added to the window outside the content layout
        // are found too.
        page.window.decorView.findViewById<View>(R.id.guide_bt).performClick()
        assertEquals(Settings.ACTION_CAST_SETTINGS, shadowOf(page).nextStartedActivity.action)
        page.findViewById<View>(R.id.mirror_layout).performClick()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(page).nextStartedActivity.action)

        page.findViewById<View>(R.id.use_tv).performClick()
        // The use tap starts UsageActivity, which is built here from that started intent.
        val usage = Robolectric.buildActivity(UsageActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        usage.findViewById<View>(R.id.mirror_boot_bt).performClick()
        assertEquals(Settings.ACTION_CAST_SETTINGS, shadowOf(usage).nextStartedActivity.action)
    }
}
