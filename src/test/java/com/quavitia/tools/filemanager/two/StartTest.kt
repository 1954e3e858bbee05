/*
 * Checks the launcher flow on Robolectric's clock. A fresh install shows the privacy notice, then
 * the guide, then the main screen with its storage list. With the first-launch and guide flags
 * cleared, the splash goes straight to the main screen. Each step builds the next activity from
 * the intent the previous one started, with idle advancing looper time so delayed starts fire.
 */
package com.quavitia.tools.filemanager.two

import android.Manifest
import android.os.Looper
import android.view.View
import app.sdk.common.core.AppStateUtils
import com.quavitia.tools.filemanager.two.guide.GuideActivity
import com.quavitia.tools.filemanager.two.ui.MainActivity
import com.quavitia.tools.filemanager.two.ui.main.MainFragment
import com.quavitia.tools.filemanager.two.utli.GuidePrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The program's start from its launcher: privacy notice and guide on first launch, straight on later. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * Advances the main looper's clock by the given seconds, running everything posted up to then.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun firstLaunchAcceptsPrivacyThenGuideThenMain() {
        val launcher = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // Even after five seconds nothing is started while the notice waits for acceptance.
        idle(5)
        assertEquals(View.VISIBLE, launcher.privacyLayout.visibility)
        assertNull(shadowOf(launcher).nextStartedActivity)

        launcher.privacyCheckBox.isChecked = true
        launcher.startButton.performClick()
        val guideIntent = shadowOf(launcher).nextStartedActivity
        assertEquals(GuideActivity::class.java.name, guideIntent.component!!.className)

        val guide = Robolectric.buildActivity(GuideActivity::class.java, guideIntent).setup().get()
        val next = guide.findViewById<View>(R.id.btn_guide_next_fm2)
        // Three pages of the guide go by without leaving it; the fourth click starts the main
        // screen and finishes the guide.
        repeat(3) { next.performClick(); idle(1) }
        assertNull(shadowOf(guide).nextStartedActivity)
        next.performClick()
        val mainIntent = shadowOf(guide).nextStartedActivity
        assertEquals(MainActivity::class.java.name, mainIntent.component!!.className)
        assertTrue(guide.isFinishing)

        // The storage permission the main screen asks for, granted as a user would.
        shadowOf(guide.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        idle(1)
        // The navigation host's primary fragment is the current destination, which must be the
        // main fragment.
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_fm2)!!
        assertTrue(host.childFragmentManager.primaryNavigationFragment is MainFragment)
        assertTrue(main.findViewById<View>(R.id.rv_main_storage_fm2).isShown)
    }

    @Test
    fun laterLaunchGoesStraightThroughTheSplash() {
        val app = RuntimeEnvironment.getApplication()
        // Both flags are written before the launcher is built, so it takes the returning-user path
        // with no privacy layout.
        AppStateUtils.setFirstLaunch(app, false)
        GuidePrefs.setShowGuide(app, false)
        val launcher = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertNull(launcher.privacyLayout)
        // Three seconds of looper time are enough for the splash to start the main screen and
        // finish itself.
        idle(3)
        assertEquals(MainActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
        assertTrue(launcher.isFinishing)
    }
}
