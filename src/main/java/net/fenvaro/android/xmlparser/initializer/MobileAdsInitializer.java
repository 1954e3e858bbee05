package net.fenvaro.android.xmlparser.initializer;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import java.util.Collections;
import java.util.List;

import n.b.i0;
import n.g0.b;

import sdk.promotion.ads.core.AppStateUtils;
import sdk.promotion.ads.core.util.TestDeviceUtils;

public class MobileAdsInitializer implements b<Boolean> {


    @i0
    @Override
    public List<Class<? extends b<?>>> a() {
        return Collections.singletonList(PromotionNativeInitializer.class);
    }

    @i0
    @Override
    public Boolean b(@i0 Context context) {
        // With test-device mode on, initialization and muting are skipped while ads are disabled
        // for the app; otherwise both always run.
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
