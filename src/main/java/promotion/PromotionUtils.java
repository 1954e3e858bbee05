/*
 * Stores promotion answers in their own private preferences file, "promotion_app_state";
 * setTermsOfServiceAgreed only ever writes true, in the background through apply().
 */
package promotion;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The promotion SDK's state of the user's answers: the terms of service agreed to.
 */
public class PromotionUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("promotion_app_state", Context.MODE_PRIVATE);
    }

    public static void setTermsOfServiceAgreed(Context context) {
        preferences(context).edit().putBoolean("terms_of_service_agreed", true).apply();
    }
}
