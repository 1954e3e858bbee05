// Stand-in for AdMob's ad request (not rebuilt). It also ends the loads of every ad format of these
// stand-ins: there is no ad server, so a load fails, on the main thread, as one that got no ad.
package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static void failLater(Consumer<LoadAdError> onFailed) {
        new Handler(Looper.getMainLooper()).post(() ->
                onFailed.accept(new LoadAdError(ERROR_CODE_NO_FILL, "No ad to show (ad stand-in)")));
    }

    public static class Builder {
        public Builder addTestDevice(String id) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
