package app.ads;

import com.google.ads.consent.ConsentStatus;

/**
 * Callback to notify caller on consent events.
 */
public interface ConsentCallback {
    void onReady();

    void onConsentUpdated(ConsentStatus consentStatus, boolean userPrefersAdFree);

    /**
     * Errors arrive as a text description only.
     */
    void onError(String errorDescription);
}
