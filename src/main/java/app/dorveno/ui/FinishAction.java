/*
 * Adapts a listener to a SimpleCallback. When onDone runs, the listener's finishActivity is
 * called. The listener is fixed at construction and must not be null.
 */
package app.dorveno.ui;

import app.ads.SimpleCallback;
import app.dorveno.bridge.GameLoadingListener;

/**
 * Ends the game screen once the interstitial shown on leaving it has closed: the screen's listener
 * is told to finish.
 */
public class FinishAction implements SimpleCallback {
    private final GameLoadingListener listener;

    public FinishAction(GameLoadingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDone() {
        listener.finishActivity();
    }
}
