package com.common.sdk.core.base.app.util;

import android.app.Application;

import net.fenvaro.android.xmlparser.ads.AdHelper;

/**
 * Frees what the ads hold when the main screen goes away.
 */
public class ReleaseHelper {

    public static void release(Application application) {
        AdHelper.getInstance().release();
    }
}
