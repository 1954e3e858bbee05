// Stand-in for the Google consent SDK (not rebuilt): the status is the one kept on the device;
// with no Google server to locate the user, the request location counts as in the EEA only under
// the debug geography EEA.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private final Context context;
    private DebugGeography debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

    private ConsentInformation(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new object, so a debug geography set earlier is lost, unlike the SDK's
     * single shared instance.
     */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public void addTestDevice(String deviceId) {
    }

    public void setDebugGeography(DebugGeography debugGeography) {
        this.debugGeography = debugGeography;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(getConsentStatus()));
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return debugGeography == DebugGeography.DEBUG_GEOGRAPHY_EEA;
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(context.getSharedPreferences("mobileads_consent", Context.MODE_PRIVATE)
                .getString("consent_status", ConsentStatus.UNKNOWN.name()));
    }
}
