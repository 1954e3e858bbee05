/*
 * Decides whether to ask for ad consent and, when needed, shows the consent form, reporting the
 * outcome through a ConsentCallback. An ad-free user is reported at once as UNKNOWN with ad-free
 * true. Otherwise the consent SDK is refreshed for the app's publisher IDs. A user whose location
 * is known to be outside the EEA gets UNKNOWN, and a stored answer is passed back unless isForced.
 * Only the remaining cases build, load and show the form.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;

import java.net.MalformedURLException;
import java.net.URL;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

import app.sdk.common.core.AppStateUtils;
import app.sdk.common.core.device.TestDeviceUtils;

public class ConsentManager {

    /**
     * The form listener reads this field rather than a local, so it sees the form from the latest
     * call that reached the form stage.
     */
    private ConsentForm consentForm;

    public void requestConsent(Context context, boolean isForced, ConsentCallback callback) {
        if (AppStateUtils.isAdFree(context)) {
            if (callback != null) {
                callback.onConsentUpdated(ConsentStatus.UNKNOWN, true);
            }
            return;
        }
        // Requires the Application object to be an AbstractApplication; otherwise the cast throws
        // ClassCastException.
        AbstractApplication application = (AbstractApplication) AbstractApplication.getApplication();
        final ConsentInformation consentInformation = ConsentInformation.getInstance(context.getApplicationContext());

        // A null value from the application means no debug override, so the device's real location
        // is used.
        DebugGeography debugGeography = application.getDebugGeography() == null
                ? DebugGeography.DEBUG_GEOGRAPHY_DISABLED
                : application.getDebugGeography();

        consentInformation.setDebugGeography(debugGeography);
        consentInformation.addTestDevice(TestDeviceUtils.getTestDeviceId());

        consentInformation.requestConsentInfoUpdate(
                ((AbstractApplication) AbstractApplication.getApplication()).getPublisherIds(),
                new ConsentInfoUpdateListener() {
                    @Override
                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                        consentInformation.isRequestLocationInEeaOrUnknown();
                        // Known non-EEA location: the callback gets UNKNOWN with ad-free false and
                        // no form is built.
                        if (!consentInformation.isRequestLocationInEeaOrUnknown()) {
                            if (callback != null) {
                                callback.onConsentUpdated(ConsentStatus.UNKNOWN,false);
                            }
                            return;
                        }

                        consentStatus.toString();

                        // Example: with isForced false and a stored PERSONALIZED status, the
                        // callback gets PERSONALIZED at once; with isForced true, or with a stored
                        // UNKNOWN, the form is built and shown.
                        if (!isForced && !consentStatus.toString().equalsIgnoreCase(ConsentStatus.UNKNOWN.toString())) {
                            if (callback != null) {
                                callback.onConsentUpdated(consentStatus,  false);
                            }
                            return;
                        }
                        // If parsing fails, the error is printed and the form builder receives
                        // null.
                        URL privacyUrl = null;
                        try {
                            String privacyStr = "http://legal.example/protocol/policy.txt";
                            privacyUrl = new URL(privacyStr);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        // Offers both the personalized and the non-personalized choice; nothing is
                        // displayed until load() completes and onConsentFormLoaded runs.
                        consentForm = new ConsentForm.Builder(context, privacyUrl)
                                .withListener(new ConsentFormListener() {
                                    @Override
                                    public void onConsentFormOpened() {
                                        super.onConsentFormOpened();
                                    }

                                    @Override
                                    public void onConsentFormLoaded() {
                                        super.onConsentFormLoaded();
                                        // Skips a form already on screen; onReady fires only after
                                        // show(), never when the activity check below returns
                                        // early, in which case this call reports nothing further.
                                        if (!consentForm.isShowing()) {
                                            // Do not show the form over a finishing activity.
                                            if (context instanceof Activity) {
                                                Activity activity = (Activity) context;
                                                if (activity.isFinishing() || activity.isDestroyed()) {
                                                    return;
                                                }
                                            }
                                            consentForm.show();
                                            if (callback != null) {
                                                callback.onReady();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onConsentFormError(String s) {
                                        super.onConsentFormError(s);
                                        if (callback != null) {
                                            callback.onError(s);
                                        }
                                    }

                                    @Override
                                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                        super.onConsentFormClosed(consentStatus, userPrefersAdFree);
                                        if (callback != null) {
                                            // Closing the form is the only path that reports the
                                            // status the user picked, together with their ad-free
                                            // preference.
                                            callback.onConsentUpdated(consentStatus, userPrefersAdFree);
                                        }
                                    }
                                }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
                        consentForm.load();
                    }

                    @Override
                    public void onFailedToUpdateConsentInfo(String s) {
                        // A failed info update reports the SDK's message through onError, and no
                        // form is built.
                        if (callback != null) {
                            callback.onError(s);
                        }
                    }
                });
    }


}
