package com.quavitia.tools.filemanager.two

import android.os.Looper
import android.view.View
import app.sdk.common.core.AppStateUtils
import com.quavitia.tools.filemanager.two.guide.GuideActivity
import com.quavitia.tools.filemanager.two.ui.MainActivity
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

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun firstLaunchAcceptsPrivacyThenGuideThenMain() {
        val launcher = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        idle(5)
        assertEquals(View.VISIBLE, launcher.privacyLayout.visibility)
        assertNull(shadowOf(launcher).nextStartedActivity)

        launcher.privacyCheckBox.isChecked = true
        launcher.startButton.performClick()
        val guideIntent = shadowOf(launcher).nextStartedActivity
        assertEquals(GuideActivity::class.java.name, guideIntent.component!!.className)

        val guide = Robolectric.buildActivity(GuideActivity::class.java, guideIntent).setup().get()
        val next = guide.findViewById<View>(R.id.btn_guide_next_fm2)
        repeat(3) { next.performClick(); idle(1) }
        assertNull(shadowOf(guide).nextStartedActivity)
        next.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
        assertTrue(guide.isFinishing)
    }

    @Test
    fun laterLaunchGoesStraightThroughTheSplash() {
        val app = RuntimeEnvironment.getApplication()
        AppStateUtils.setFirstLaunch(app, false)
        GuidePrefs.setShowGuide(app, false)
        val launcher = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertNull(launcher.privacyLayout)
        idle(3)
        assertEquals(MainActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
        assertTrue(launcher.isFinishing)
    }
}
