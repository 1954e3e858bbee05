/*
 * Static home of the gift list, the icon cache folder name and the referrer campaign. getGifts
 * hands out the list object itself, not a copy, so every caller sees changes made through it.
 */
package promotion;

import android.content.Context;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

import java.util.ArrayList;
import java.util.List;

import app.sdk.common.core.AppStateUtils;

/**
 * The gifts the rate dialog offers. Their list comes from the maker's promotion server, which is not
 * part of this build, so the list stays empty and no gift is offered.
 */
public class GiftManager {

    private static final List<GiftItem> gifts = new ArrayList<>();

    /** Where the gifts' icons are cached. */
    public static String imageCache = "gift_icons";

    public static List<GiftItem> getGifts() {
        return gifts;
    }

    /** No gifts are offered to a user who bought the removal of ads. */
    public static boolean isGiftDisabled(Context context) {
        // Gifts turn off exactly when AppStateUtils reports the ad-free purchase.
        return AppStateUtils.isAdFree(context);
    }

    /** The campaign named in a gift's store referrer: this app. */
    public static String getReferrerCampaign() {
        // Without a running application the campaign is the empty string.
        return AbstractApplication.getApplication() == null ? "" : AbstractApplication.getApplication().getPackageName();
    }
}
