/*
 * Mutable holder of keypad appearance values that KeypadAdapter reads at bind time. Each getter
 * returns what its setter last stored; unset fields keep Java defaults, which are zero for ints,
 * false for deleteVisible and null for drawables.
 */
package app.keypad;

import android.graphics.drawable.Drawable;

public class KeypadStyle {
    private int textColor;
    /**
     * Read as pixels, since the adapter applies it with COMPLEX_UNIT_PX.
     */
    private int textSize;
    /**
     * Sets the width and height of each number button, in pixels, through LinearLayout params.
     */
    private int numberSize;
    /**
     * Side of the square delete icon, in pixels.
     */
    private int deleteSize;
    private boolean deleteVisible;
    private Drawable numberBackground;
    /**
     * When null, the delete layout's own drawable is kept.
     */
    private Drawable deleteIcon;
    /**
     * Tint put on the delete icon at touch down and cleared on release.
     */
    private int pressedColor;

    public Drawable getNumberBackground() {
        return numberBackground;
    }

    public int getNumberSize() {
        return numberSize;
    }

    public Drawable getDeleteIcon() {
        return deleteIcon;
    }

    public int getPressedColor() {
        return pressedColor;
    }

    public int getDeleteSize() {
        return deleteSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isDeleteVisible() {
        return deleteVisible;
    }

    public void setNumberBackground(Drawable drawable) {
        this.numberBackground = drawable;
    }

    public void setNumberSize(int number) {
        this.numberSize = number;
    }

    public void setDeleteIcon(Drawable deleteIcon) {
        this.deleteIcon = deleteIcon;
    }

    public void setPressedColor(int pressedColor) {
        this.pressedColor = pressedColor;
    }

    public void setDeleteSize(int deleteSize) {
        this.deleteSize = deleteSize;
    }

    public void setDeleteVisible(boolean deleteVisible) {
        this.deleteVisible = deleteVisible;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int size) {
        this.textSize = size;
    }

    public KeypadStyle() {
    }

}
