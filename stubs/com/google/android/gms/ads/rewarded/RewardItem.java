// Stand-in for AdMob's reward item (not rebuilt).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
