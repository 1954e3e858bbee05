package net.fenvaro.android.xmlparser;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts: the maker's other apps that the promotion list offers, shown with a count badge on the
 * gift icon. The list comes from the maker's promotion server, which is not part of this build, so
 * none are offered until a list is given.
 */
public class GiftHelper {

    private static final List<String> giftPackages = new ArrayList<>();

    public static int getGiftCount() {
        return giftPackages.size();
    }
}
