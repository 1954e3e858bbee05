/*
 * Drives AbstractLaunchActivity through Launcher, which shows no ads, asks for no permissions and
 * names plain Activity as the next screen, so the tests see only the launch flow. On a first
 * launch, the privacy layout waits for the checkbox and the start button; on a later launch, a
 * timer opens the next screen. The tests advance Robolectric's paused main looper by set
 * durations, which makes the timer's timing testable. Other test classes here also run under
 * TestApp.
 */
package net.fenvaro.android.xmlparser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

import app.sdk.common.core.AppStateUtils;

/** The launch screen with no ad to show: the privacy gate on first launch, then the timer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LaunchTest.TestApp.class)
public class LaunchTest {

    public static class TestApp extends AbstractApplication {
    }

    public static class Launcher extends AbstractLaunchActivity {
        @Override
        public Class getNextActivityClass() {
            return Activity.class;
        }

        @Override
        public boolean shouldShowAds() {
            return false;
        }

        @Override
        public String[] getRequiredPermissions() {
            return null;
        }
    }

    @Test
    public void firstLaunchWaitsForPrivacyThenOpensNext() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Five seconds is longer than the timer that the later-launch test sees fire within three,
        // yet nothing starts: on a first launch the timer does not open the next screen before
        // privacy is accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(View.VISIBLE, launcher.privacyLayout.getVisibility());
        // The start button stays disabled until the privacy checkbox is checked.
        assertFalse(launcher.startButton.isEnabled());
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // The box must be checked first; a click on the still-disabled button would start nothing.
        launcher.privacyCheckBox.setChecked(true);
        launcher.startButton.performClick();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        // Accepting privacy clears the first-launch flag, so the next launch takes the timer path.
        assertFalse(AppStateUtils.isFirstLaunch(launcher));
    }

    @Test
    public void laterLaunchOpensNextAfterTheTimer() {
        // The flag is set before the activity is built, because the activity decides its path when
        // it is set up.
        AppStateUtils.setFirstLaunch(RuntimeEnvironment.getApplication(), false);
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // The privacy views are never bound on a later launch: privacyLayout is null, not hidden.
        assertNull(launcher.privacyLayout);

        // Three seconds in all passes the timer, so the next screen starts somewhere after 1 and
        // by 3 seconds past setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }
}
