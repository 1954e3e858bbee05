package ui;

import android.view.View;

/**
 * Click helpers of the promotion dialogs.
 */
public class ViewUtils {

    /** Makes the view clickable and sends its clicks to the listener. */
    public static void setClickListener(View view, View.OnClickListener listener) {
        view.setClickable(true);
        view.setOnClickListener(listener);
    }
}
