package net.fenvaro.android.xmlparser.application;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.DebugGeography;

import net.fenvaro.android.xmlparser.activity.AdPresentationActivity;

import app.ads.AppOpenAdManager;

/**
 * Base Application of the promotion SDK: keeps the running application for its static callers,
 * looks up the ad units by key and holds the app-open ad. A subclass overrides the getters to set
 * the launch ad style, test and debug modes, the consent debug geography and publisher ids.
 */
public abstract class AbstractApplication extends Application {

    private static Application application;
    private static AppOpenAdManager appOpenAdManager;
    public static boolean isAppOpenAdShowing;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                showAppOpenAd();
            }
        });
    }

    /**
     * Coming to the foreground shows a loaded app-open ad over the app; without one, one is loaded for
     * the next time.
     */
    private void showAppOpenAd() {
        if (isAppOpenAdShowing) {
            return;
        }
        if (getAppOpenAdManager().isAvailable()) {
            isAppOpenAdShowing = true;
            startActivity(new Intent(this, AdPresentationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            getAppOpenAdManager().loadAd(this, ConsentInformation.getInstance(this).getConsentStatus());
        }
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * The ad unit id for a key (4318-4342 in the ad loaders). The ids are not in this tree, so no key
     * names a unit, and every ad load ends as one that got no ad.
     */
    public static String get(int key) {
        return "";
    }

    public static synchronized AppOpenAdManager getAppOpenAdManager() {
        if (appOpenAdManager == null) {
            appOpenAdManager = new AppOpenAdManager();
        }
        return appOpenAdManager;
    }

    /**
     * 0 shows the launch interstitial as ad type 4, any other value as the vertical type 6.
     */
    public int getLaunchAdStyle() {
        return 0;
    }

    /** The display mode of the app's drawer badge; 0 redraws it at once. */
    public int getMode() {
        return 0;
    }

    public boolean isTestMode() {
        return false;
    }

    public boolean isDebugMode() {
        return false;
    }

    /**
     * Null leaves the consent SDK's debug geography disabled.
     */
    public DebugGeography getDebugGeography() {
        return null;
    }

    public String[] getPublisherIds() {
        return new String[0];
    }
}
