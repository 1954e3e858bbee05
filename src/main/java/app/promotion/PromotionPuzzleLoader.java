/*
 * Lazily creates a PromotionProxy by loading a class by name through reflection, caches it in a
 * static field and hands out its PromotionAd. A missing class yields null, while a class that
 * exists but cannot be instantiated raises IllegalStateException.
 */
package app.promotion;

import android.util.Log;

import androidx.annotation.Nullable;

public final class PromotionPuzzleLoader {

    private static final String TAG = "PromotionPuzzle";

    private static final String PACKAGE_NAME = "com.fenvaro.promotion.puzzle";

    private static final String IMPL_CLASS_NAME = "GeneratedAdPuzzleProxyImpl";

    private static final String PROXY_CLASS_NAME = "GeneratedAdPuzzleProxy";

    private static PromotionProxy proxy;

    public static PromotionAd getPromotionAd() {
        if (proxy == null) {
            // A null result is not cached, so each call retries the lookup while the class is
            // absent.
            proxy = createProxy();
        }
        return proxy != null ? proxy.getPromotionAd() : null;
    }

    @Nullable
    private static PromotionProxy createProxy() {
        try {
            Class implClass = Class.forName(PACKAGE_NAME + "." + IMPL_CLASS_NAME);
            // newInstance needs an accessible no-argument constructor, and the cast throws an
            // uncaught ClassCastException if the class is not a PromotionProxy.
            return (PromotionProxy) implClass.newInstance();
        } catch (ClassNotFoundException e) {
            // Only asks whether logging is enabled; nothing is written, and the method falls
            // through to return null.
            Log.isLoggable(TAG, Log.WARN);
        } catch (InstantiationException e) {
            throwImplError(e);
        } catch (IllegalAccessException e) {
            throwImplError(e);
        }

        return null;
    }


    private static void throwImplError(Exception e) {
        throw new IllegalStateException(IMPL_CLASS_NAME
                + " is implemented incorrectly. If you've manually implemented this class,"
                + " remove your implementation. The Annotation processor will generate a correct"
                + " implementation.", e);
    }

}
