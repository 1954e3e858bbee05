/*
 * Reads the top safe inset of the display cutout, in pixels, from the decor view's root window
 * insets.
 */
package sdk.promo.lib.core.util;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * The height of the display cutout at the top, which the game pages keep free; 0 without one.
 */
public class NotchUtils {

    public static int getNotchHeight(Activity activity) {
        // DisplayCutout exists only from API 28; before that, and while the view is unattached and
        // has no insets, the height is 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
