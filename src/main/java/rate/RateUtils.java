/*
 * Opens Play store pages by address, falling back from the market scheme to the web.
 */
package rate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens store pages: this app's, to rate it, or a gift's.
 */
public class RateUtils {

    public static void openRatePage(Activity activity) {
        openStorePage(activity, "market://details?id=" + activity.getPackageName());
    }

    /** Opens a store address in the store app, else the same page on the web. */
    public static void openStorePage(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // Only the scheme prefix is swapped for the web store's, so the details?id= part,
            // package name included, carries over unchanged.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url.replace("market://", "https://play.google.com/store/apps/"))));
        }
    }
}
