// Stand-in for AdMob's video controller (not rebuilt).
package com.google.android.gms.ads;

public class VideoController {
    public boolean hasVideoContent() {
        return false;
    }
}
