// Stand-in for AdMob's native media content (not rebuilt).
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    void setMainImage(Drawable drawable);
}
