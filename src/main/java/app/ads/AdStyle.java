/*
 * Holds the visual settings of an ad view. Every field is private and has only a getter, so the
 * only way to fill an AdStyle is through AdStyle.AdStyleBuilder. Each builder setter stores one
 * value and returns the builder for chaining. build then copies all ten values into a new AdStyle.
 * The background Drawable is passed on by reference, not copied.
 */
package app.ads;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public class AdStyle {
    private int textColor ;

    private int borderColor;

    private int backgroundColor ;

    private int cornerRadius;

    private int strokeWidth;

    public int getPadding() {
        return padding;
    }

    private Drawable background;

    private int padding;

    private int iconRes;

    private int iconSize;

    private int iconTint;

    public Drawable getBackground() {
        return background;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getIconTint() {
        return iconTint;
    }

    public int getIconSize() {
        return iconSize;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }
    /**
     * Private, so instances come only from AdStyleBuilder.build; each builder field is read once
     * here, so later builder calls do not change an AdStyle that is already built.
     */
    private AdStyle(AdStyleBuilder builder){
        this.textColor = builder.textColor;
        this.strokeWidth = builder.strokeWidth;
        this.backgroundColor = builder.backgroundColor;
        this.cornerRadius = builder.cornerRadius;
        this.borderColor = builder.borderColor;
        this.padding = builder.padding;
        this.background = builder.background;
        this.iconTint = builder.iconTint;
        this.iconSize = builder.iconSize;
        this.iconRes = builder.iconRes;

    }

    public static class AdStyleBuilder{

        /**
         * The four colour fields start at Integer.MIN_VALUE rather than 0, so an unset colour
         * differs from transparent black (0); the other numeric fields start at 0.
         */
        private int textColor = Integer.MIN_VALUE;
        private int backgroundColor = Integer.MIN_VALUE;
        private int borderColor = Integer.MIN_VALUE;
        private int iconTint = Integer.MIN_VALUE;
        /**
         * Size, resource, stroke, padding and radius stay 0 when their setter is never called; for
         * iconRes, 0 is the value Android uses for no resource.
         */
        private int iconSize ;
        private int iconRes;
        private int strokeWidth;
        private int padding;
        private int cornerRadius;

        private Drawable background;

        /**
         * Can be called more than once; each call gives a separate AdStyle holding the builder's
         * values at that moment.
         */
        public AdStyle build(){
            return new AdStyle(this);
        }

        public AdStyleBuilder background(@NonNull Drawable background) {
            this.background = background;
            return this;
        }

        public AdStyleBuilder borderColor(@ColorInt int borderColor) {
            this.borderColor = borderColor;
            return this;
        }

        public AdStyleBuilder padding(@IntRange(from = 0) int padding) {
            this.padding = padding;
            return this;
        }

        public AdStyleBuilder iconRes(@DrawableRes int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public AdStyleBuilder iconTint(@ColorInt int iconTint) {
            this.iconTint = iconTint;
            return this;
        }

        public AdStyleBuilder iconSize(@IntRange(from = 0) int iconSize) {
            this.iconSize = iconSize;
            return this;
        }

        public AdStyleBuilder backgroundColor(@ColorInt int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public AdStyleBuilder cornerRadius(@IntRange(from = 0) int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public AdStyleBuilder textColor(@ColorInt int textColor) {
            this.textColor = textColor;
            return this;
        }

        public AdStyleBuilder strokeWidth(@IntRange(from = 0) int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }
    }
}
