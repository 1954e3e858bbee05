/*
 * Wraps a StarBuilder in a Drawable driven by a ValueAnimator: each frame stores the animated
 * value and invalidates, and draw passes it with the bounds to the builder. start and stop drive
 * the animator, which repeats until stopped.
 */
package net.fenvaro.android.xmlparser.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * A drawable that plays its builder's loading animation between start and stop.
 */
public class ZLoadingDrawable extends Drawable implements Animatable {
    private final StarBuilder builder;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float fraction;

    public ZLoadingDrawable(StarBuilder builder) {
        this.builder = builder;
        // A linear 0 to 1 sweep over 1200 ms that restarts at once, so the star makes one even
        // turn every 1.2 seconds.
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
    }

    @Override
    public void draw(Canvas canvas) {
        builder.draw(canvas, getBounds(), fraction);
    }

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public void stop() {
        // cancel leaves fraction at its last value, so the star stays at that angle.
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
