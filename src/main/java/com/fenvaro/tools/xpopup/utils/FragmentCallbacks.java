/*
 * Takes a snapshot of an activity's window by drawing its decor view into a new ARGB bitmap. It
 * softens a bitmap by shrinking it and scaling it back up with filtering, rather than applying a
 * blur kernel. The caller owns the bitmaps both methods return.
 */
package com.fenvaro.tools.xpopup.utils;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Screen capture and blur for the popups' frosted background. */
public final class FragmentCallbacks {
    private FragmentCallbacks() {
    }

    /** The activity's window as drawn now; null before it is laid out. */
    public static Bitmap captureScreen(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Blurs by scaling down by radius * 4 and back up with filtering; a new bitmap, or null for none. */
    public static Bitmap blur(Application application, Bitmap source, float radius) {
        if (source == null) return null;
        // Example: radius 2.5 gives factor 10, so 1080x1920 shrinks to 108x192 and is scaled back
        // up; a radius below 0.125 rounds to 0 and is clamped to 1, which gives no blur.
        int factor = Math.max(1, Math.round(radius * 4));
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / factor),
                Math.max(1, source.getHeight() / factor), true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        // createScaledBitmap can return its input when the sizes match, so the intermediate is
        // recycled only when it is a different bitmap from the result.
        if (small != blurred) small.recycle();
        return blurred;
    }
}
