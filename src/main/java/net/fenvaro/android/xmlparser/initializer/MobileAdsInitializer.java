/*
 * Initializes the Google Mobile Ads SDK and mutes ad audio at app startup, through AndroidX App
 * Startup, after PromotionNativeInitializer has run. On a device where TestDeviceUtils.isEnabled
 * is true, the SDK is started only if AppStateUtils.isAdsDisabled is false. On other devices it is
 * always started.
 */
package net.fenvaro.android.xmlparser.initializer;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import java.util.Collections;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import app.sdk.common.core.AppStateUtils;
import app.sdk.common.core.device.TestDeviceUtils;

public class MobileAdsInitializer implements Initializer<Boolean> {


    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.singletonList(PromotionNativeInitializer.class);
    }

    @NonNull
    @Override
    public Boolean create(@NonNull Context context) {
        if (TestDeviceUtils.isEnabled(context)) {
            if (!AppStateUtils.isAdsDisabled(context)) {
                MobileAds.initialize(context);
                MobileAds.setAppMuted(true);
            }
        } else {
            MobileAds.initialize(context);
            MobileAds.setAppMuted(true);
        }
        return true;
    }
}
