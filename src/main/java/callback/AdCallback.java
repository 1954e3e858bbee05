/*
 * Both methods are abstract, so every waiting screen has to handle both events.
 */
package callback;

/**
 * Hears an interstitial that a screen waits for: shown, then closed.
 */
public interface AdCallback {
    void onAdShown();

    void onAdClosed();
}
