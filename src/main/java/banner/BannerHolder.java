/*
 * An immutable holder that carries one loaded AdView to the screen that shows it.
 */
package banner;

import com.google.android.gms.ads.AdView;

/**
 * A banner that has loaded, handed to the screen that asked for it.
 */
public class BannerHolder {
    private final AdView adView;

    public BannerHolder(AdView adView) {
        this.adView = adView;
    }

    public AdView getAdView() {
        return adView;
    }
}
