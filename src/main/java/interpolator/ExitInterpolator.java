/*
 * Squares the input: 0.5 maps to 0.25 and 1 to 1, so the motion speeds up.
 */
package interpolator;

import android.view.animation.Interpolator;

/** Eases out of view: slow at first, then faster (a quadratic curve). */
public class ExitInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return input * input;
    }
}
