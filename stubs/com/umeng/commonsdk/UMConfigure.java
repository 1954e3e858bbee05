// Stand-in for the Umeng analytics SDK's setup (not rebuilt): analytics stay off, no event leaves
// the device.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
