// Stand-in for the Umeng analytics SDK's event call (not rebuilt): no event leaves the device.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }
}
