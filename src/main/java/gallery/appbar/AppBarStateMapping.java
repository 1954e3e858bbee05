/*
 * Builds a lookup table indexed by the ordinal of each AppBarStateChangeListener.State constant,
 * so a switch over that enum can branch on small int case numbers. EXPANDED maps to case 1 and
 * COLLAPSED to case 2.
 */
package gallery.appbar;

import com.fenvaro.photos.gallery.common.listener.AppBarStateChangeListener;

/**
 * Maps {@link AppBarStateChangeListener.State} ordinals to switch case indices.
 */
public final class AppBarStateMapping {
    public static final int[] $SwitchMap$com$fenvaro$photos$gallery$common$listener$AppBarStateChangeListener$State;

    static {
        // The size comes from values(), so every constant has a slot; any constant other than the
        // two set below keeps the default 0, which matches no case.
        $SwitchMap$com$fenvaro$photos$gallery$common$listener$AppBarStateChangeListener$State =
                new int[AppBarStateChangeListener.State.values().length];
        $SwitchMap$com$fenvaro$photos$gallery$common$listener$AppBarStateChangeListener$State[
                AppBarStateChangeListener.State.EXPANDED.ordinal()] = 1;
        $SwitchMap$com$fenvaro$photos$gallery$common$listener$AppBarStateChangeListener$State[
                AppBarStateChangeListener.State.COLLAPSED.ordinal()] = 2;
    }
}
