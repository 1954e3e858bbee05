/*
 * Supplies per-gift title and description maps and writes a gift's text into a TextView, taking
 * the map's entry for the key when it is non-empty and the fallback otherwise. Both getters return
 * empty maps, so with them setTitle and setDescription show the fallback for every key.
 */
package net.fenvaro.android.xmlparser.gift;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.Collections;
import java.util.Map;

/**
 * Titles and descriptions of gifts in the user's language, by gift; they come with the promotion
 * list, so with none the gift's own texts show.
 */
public class GiftConfig {

    public static Map<String, String> getTitleConfig(Context context) {
        return Collections.emptyMap();
    }

    public static Map<String, String> getDescriptionConfig(Context context) {
        return Collections.emptyMap();
    }

    public static void setTitle(TextView view, Map<String, String> config, String key, String fallback) {
        String text = config.get(key);
        // A missing key, a null value and an empty string all lead to the fallback.
        view.setText(TextUtils.isEmpty(text) ? fallback : text);
    }

    public static void setDescription(TextView view, Map<String, String> config, String key, String fallback) {
        setTitle(view, config, key, fallback);
    }
}
