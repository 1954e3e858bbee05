/*
 * Mutable settings of one popup; by default it assumes a status bar and lets back dismiss it.
 */
package com.fenvaro.tools.xpopup.core;

/** How a popup shows: offsets of its content, status bar tint, theme, and whether back dismisses it. */
public class PopupInfo {
    public int offsetX;
    public int offsetY;
    public boolean hasStatusBar = true;
    public boolean isDarkTheme;
    public boolean dismissible = true;
}
