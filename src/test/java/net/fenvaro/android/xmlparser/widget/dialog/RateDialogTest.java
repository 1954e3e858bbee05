/*
 * Opens RateDialog on a fresh AppCompatActivity, taps one star and then the rate button, and
 * checks what that rating leads to. Five stars start a view intent for the store page, while two
 * stars show the submitted toast instead; both store APP_RATE as true in default preferences. rate
 * returns the dialog's root view, so the tests can read the stars' selected state and the feedback
 * button.
 */
package net.fenvaro.android.xmlparser.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import net.fenvaro.android.xmlparser.activity.LaunchTest;
import net.fenvaro.promotionsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The rate dialog: five stars lead to the store page, fewer are taken as a rating here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LaunchTest.TestApp.class)
public class RateDialogTest {

    private AppCompatActivity activity;

    private View rate(int starId) {
        // A new activity on each call, kept in the field so the tests can read the activities it
        // started.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RateDialog.showDialog(activity.getSupportFragmentManager());
        // Idling lets the pending show run, so the tag lookup below finds the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        RateDialog dialog = (RateDialog) activity.getSupportFragmentManager().findFragmentByTag(RateDialog.CLASS_NAME);
        View root = dialog.requireView();
        // Before a star is tapped, the rate button is disabled.
        assertTrue(!root.findViewById(R.id.rate_button_layout).isEnabled());
        // The order matters: a star first enables the button, then the button submits that rating.
        root.findViewById(starId).performClick();
        root.findViewById(R.id.rate_button_layout).performClick();
        // Idling again runs what the submit queued, such as starting an activity or showing a
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    @Test
    public void fiveStarsOpenTheStorePage() {
        rate(R.id.five_star_image_view);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URL is the market details scheme with this package name as its id.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("APP_RATE", false));
    }

    @Test
    public void twoStarsAreTakenHereWithoutTheStore() {
        View root = rate(R.id.two_star_image_view);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.rate_submitted), ShadowToast.getTextOfLatestToast());
        // The tapped star shows as selected; the one above it does not.
        assertTrue(root.findViewById(R.id.two_star_image_view).isSelected());
        assertTrue(!root.findViewById(R.id.three_star_image_view).isSelected());
        // Feedback is offered with the gifts of the promotion list only, and there are none.
        assertEquals(View.GONE, root.findViewById(R.id.feedback_button).getVisibility());
        // Fewer than five stars also set APP_RATE, so a low rating counts as rated too.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("APP_RATE", false));
    }
}
