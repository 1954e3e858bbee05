/*
 * Checks the ad helpers when no ad can load. runAfterAdReady still runs its block, and a banner
 * reports failure while leaving its container empty and visible. Once the "remove_ads" preference
 * is set, the container is hidden and a recreated banner is refused. container gives each test a
 * FrameLayout that is the content view of a freshly built activity.
 */
package com.quavitia.tools.filemanager.two.helper

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.LoadAdError
import app.sdk.common.core.BannerAdListener
import net.fenvaro.android.xmlparser.activity.LaunchTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** With no ad to show, gated actions still run and banner containers stay empty. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchTest.TestApp::class)
class NoAdTest {

    private fun container(): FrameLayout {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The layout becomes the activity's content view, so it is attached and has an activity
        // context.
        return FrameLayout(activity).also { activity.setContentView(it) }
    }

    @Test
    fun gatedActionRunsAndBannerStaysEmpty() {
        var ran = false
        // The block must run at once, before the assertion, because no ad is there to wait for.
        runAfterAdReady { ran = true }
        assertTrue(ran)

        val container = container()
        var failure: LoadAdError? = null
        // A banner is created even though loading will fail, and the failure is reported through
        // the listener.
        assertNotNull(container.createAdaptiveBanner(onBannerAdsCallBack = object : BannerAdListener {
            override fun onAdFailedToLoad(error: LoadAdError) {
                failure = error
            }
        }))
        // The failure arrives through main-looper posts, so the looper is idled before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(failure)
        assertEquals(0, container.childCount)
        assertEquals(View.VISIBLE, container.visibility)
    }

    @Test
    fun removedAdsHideTheContainersAndLoadNothing() {
        val container = container()
        container.createAdaptiveBanner()
        // The flag lives in the "promotion_app_state" preferences; commit stores it at once for
        // the polling scope to read.
        container.context.getSharedPreferences("promotion_app_state", Context.MODE_PRIVATE)
            .edit().putBoolean("remove_ads", true).commit()
        // The scope polls every 300 ms; launchWhenCreated's dispatcher takes its delay from the
        // coroutines' own timer, in real time. The ceiling (five minutes) only stops a hung test.
        repeat(15_000) {
            if (container.visibility != View.GONE) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        assertEquals(View.GONE, container.visibility)
        // With ads removed, a recreate request returns null instead of a banner.
        assertNull(container.createAdaptiveBanner(isRecreate = true))
    }
}
