/*
 * Produces the ad SDK's test device id from ANDROID_ID. It does so only when the global
 * application is an AbstractApplication in test mode.
 */
package app.sdk.common.core.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

/**
 * Test-device mode: on when the application says it runs in test mode. The device id is the ad
 * SDK's form of it, the upper-case MD5 of ANDROID_ID; "" when the mode is off.
 */
public class TestDeviceUtils {

    public static boolean isEnabled(Context context) {
        // Any other application class counts as not in test mode.
        return context.getApplicationContext() instanceof AbstractApplication
                && ((AbstractApplication) context.getApplicationContext()).isTestMode();
    }

    @SuppressLint("HardwareIds")
    public static String getTestDeviceId() {
        Context context = AbstractApplication.getApplication();
        if (context == null || !isEnabled(context)) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // String.valueOf turns a null ANDROID_ID into the text "null" before hashing. getBytes
            // uses the platform's default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes());
            // BigInteger with signum 1 reads the digest as positive, and %032x pads with leading
            // zeros. The id therefore always has 32 hex digits, even when the digest starts with
            // zero bytes.
            return String.format("%032x", new BigInteger(1, digest)).toUpperCase(Locale.ROOT);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
