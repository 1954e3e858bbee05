/*
 * An androidx.startup initializer whose create does no work and reports true. With an empty
 * dependency list, startup runs it without first running any other initializer.
 */
package net.fenvaro.android.xmlparser.initializer;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

/**
 * Runs before the ad SDK starts: the promotion SDK's native ads are loaded where they show
 * (NativeAdLoader.preload requests nothing ahead), so there is nothing more to set up.
 */
public class PromotionNativeInitializer implements Initializer<Boolean> {

    @NonNull
    @Override
    public Boolean create(@NonNull Context context) {
        // This value is what AppInitializer hands back for this class.
        return true;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
