/*
 * Hosts a VerticalSeekBar as the first child of a FrameLayout and places it so it appears
 * vertical. When the child reports useViewRotation, the bar is measured as a horizontal bar as
 * wide as the wrapper's inner height, then rotated by 90 or 270 degrees with a pivot and
 * translations. Otherwise it is measured as a tall bar with an exact height and centered
 * horizontally with a left margin. onMeasure sizes the wrapper around the child, swapping axes
 * when rotated. onSizeChanged chooses which of the two layout paths runs.
 */
package com.fenvaro.videoplayer.weidget.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

public class VerticalSeekBarWrapper extends FrameLayout {

    public VerticalSeekBarWrapper(Context context) {
        this(context, null);
    }

    public VerticalSeekBarWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSeekBarWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only a VerticalSeekBar at index 0 is handled; any other first child, or no child, yields
     * null, and every method here then leaves the children alone.
     */
    private VerticalSeekBar getChildSeekBar() {
        final View firstChild = getChildCount() > 0 ? getChildAt(0) : null;
        return firstChild instanceof VerticalSeekBar ? (VerticalSeekBar) firstChild : null;
    }

    public void relayoutChild() {
        layoutRotatedChild(getWidth(), getHeight());
    }

    /**
     * Lays out the rotated child from the given wrapper size using its current measured size;
     * translations are relative to where the FrameLayout placed the child.
     */
    public final void layoutRotatedChild(int w, int h) {
        final VerticalSeekBar seekBar = getChildSeekBar();
        if (seekBar != null) {
            final boolean ltr = ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_LTR;
            final int rotationAngle = seekBar.getRotationAngle();
            final int seekBarTop = 0;
            final int seekBarWidth = seekBar.getMeasuredWidth();
            final int seekBarHeight = seekBar.getMeasuredHeight();

            final int pl = getPaddingLeft();
            final int pr = getPaddingRight();
            final int pt = getPaddingTop();
            final int pb = getPaddingBottom();
            final int contentWidth = Math.max(0, w - pl - pr);
            // Left offset that centers the rotated bar's thickness in the content width: content
            // width 100 and measured height 40 give 30.
            final float seekBarStartLeft = (contentWidth - seekBarHeight) * 0.5f;

            final ViewGroup.LayoutParams lp = seekBar.getLayoutParams();
            // Before rotation the bar's length lies along x, so its width takes the wrapper's
            // inner height.
            lp.width = Math.max(0, h - pt - pb);
            lp.height = LayoutParams.WRAP_CONTENT;
            seekBar.setLayoutParams(lp);
            // The pivot is the top-left corner in left-to-right layouts and the right end of the
            // unrotated bar otherwise; the translations below assume this pivot.
            seekBar.setPivotX(ltr ? 0 : Math.max(0, h - pt - pb));
            seekBar.setPivotY(0.0f);

            // Angles other than 90 and 270 leave rotation and translation as they were.
            switch (rotationAngle) {
                case 90:
                    seekBar.setRotation(90);
                    if (ltr) {
                        // A 90 degree turn about the top-left swings the bar into x from -height
                        // to 0; adding height plus start left moves it to 30..70 in the example
                        // above.
                        seekBar.setTranslationX(seekBarHeight + seekBarStartLeft);
                        seekBar.setTranslationY(seekBarTop);
                    } else {
                        seekBar.setTranslationX(-seekBarStartLeft);
                        seekBar.setTranslationY(seekBarWidth);
                    }
                    break;
                case 270:
                    seekBar.setRotation(270);
                    if (ltr) {
                        // A 270 degree turn puts the bar at y from -width to 0, so translating by
                        // the width brings its top back to 0.
                        seekBar.setTranslationX(seekBarStartLeft);
                        seekBar.setTranslationY(seekBarWidth);
                    } else {
                        seekBar.setTranslationX(-(seekBarHeight + seekBarStartLeft));
                        seekBar.setTranslationY(seekBarTop);
                    }
                    break;
            }
        }
    }

    /**
     * Non-rotated path: the bar keeps its own orientation, so its height is fixed to the inner
     * height and its width is left to the bar.
     */
    public final void layoutUnrotatedChild(int w, int h, int oldx, int oldy) {
        final VerticalSeekBar seekBar = getChildSeekBar();
        if (seekBar != null) {
            final int pl = getPaddingLeft();
            final int pr = getPaddingRight();
            final int pt = getPaddingTop();
            final int pb = getPaddingBottom();

            final LayoutParams lp = (LayoutParams) seekBar.getLayoutParams();
            lp.width = LayoutParams.WRAP_CONTENT;
            lp.height = Math.max(0, h - pt - pb);
            seekBar.setLayoutParams(lp);
            // A first pass with unspecified specs gives the bar's natural width, used below for
            // centering before the constrained measure.
            seekBar.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

            final int innerWidth = seekBar.getMeasuredWidth();
            seekBar.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, w - pl - pr), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(Math.max(0, h - pt - pb), MeasureSpec.EXACTLY));

            lp.gravity = Gravity.TOP | Gravity.LEFT;
            // Centers the bar: inner width 100 and natural width 40 give a left margin of 30.
            lp.leftMargin = (Math.max(0, w - pl - pr) - innerWidth) / 2;
            seekBar.setLayoutParams(lp);
        }

        super.onSizeChanged(w, h, oldx, oldy);
    }

    /**
     * Rotated path: measures the bar with swapped axes, applies rotation and translation, then
     * forwards the size change to the superclass.
     */
    public final void measureRotatedChild(int w, int h, int oldx, int oldy) {
        final VerticalSeekBar seekBar = getChildSeekBar();
        if (seekBar != null) {
            final int pl = getPaddingLeft();
            final int pr = getPaddingRight();
            final int pt = getPaddingTop();
            final int pb = getPaddingBottom();
            // Axes are swapped, so the bar's exact width is the inner height and its thickness is
            // capped by the inner width.
            final int innerWidth = Math.max(0, h - pt - pb);
            final int innerHeight = Math.max(0, w - pl - pr);
            seekBar.measure(
                    MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST));
        }

        layoutRotatedChild(w, h);
        super.onSizeChanged(w, h, oldx, oldy);
    }

    public final boolean isChildRotated() {
        final VerticalSeekBar seekBar = getChildSeekBar();
        // False when there is no VerticalSeekBar child, so the non-rotated path is chosen.
        return seekBar != null ? seekBar.useViewRotation() : false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final VerticalSeekBar seekBar = getChildSeekBar();
        final int modew = MeasureSpec.getMode(widthMeasureSpec);
        final int modeh = MeasureSpec.getMode(heightMeasureSpec);
        final int w = MeasureSpec.getSize(widthMeasureSpec);
        final int h = MeasureSpec.getSize(heightMeasureSpec);

        // An exact width, or no VerticalSeekBar child, falls back to FrameLayout's own measuring.
        if (seekBar == null || modew == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        final int pl = getPaddingLeft();
        final int pr = getPaddingRight();
        final int pt = getPaddingTop();
        final int pb = getPaddingBottom();
        final int innerWidth = Math.max(0, w - pl - pr);
        final int innerHeight = Math.max(0, h - pt - pb);
        final int childWidthSpec = MeasureSpec.makeMeasureSpec(innerWidth, modew);
        final int childHeightSpec = MeasureSpec.makeMeasureSpec(innerHeight, modeh);
        final int childWidth;
        final int childHeight;
        if (isChildRotated()) {
            // the child is rotated, so its width and height are swapped
            seekBar.measure(childHeightSpec, childWidthSpec);
            childWidth = seekBar.getMeasuredHeight();
            childHeight = seekBar.getMeasuredWidth();
        } else {
            seekBar.measure(childWidthSpec, childHeightSpec);
            childWidth = seekBar.getMeasuredWidth();
            childHeight = seekBar.getMeasuredHeight();
        }

        // Wraps the child plus padding: a rotated child measured 200 by 30 with 4 pixels of
        // padding per side gives 38 by 208, then clamped by the parent's specs.
        final int wMeasure = childWidth + pl + pr;
        final int hMeasure = childHeight + pt + pb;
        setMeasuredDimension(
                resolveSizeAndState(wMeasure, widthMeasureSpec, 0),
                resolveSizeAndState(hMeasure, heightMeasureSpec, 0));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Every size change re-measures and repositions the child through one of the two paths;
        // both end by calling the superclass.
        if (isChildRotated()) {
            measureRotatedChild(w, h, oldw, oldh);
        } else {
            layoutUnrotatedChild(w, h, oldw, oldh);
        }
    }
}
