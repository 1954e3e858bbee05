package app.promotion;

/**
 * Callbacks for ad events, split into general ad events and those specific to rewarded video.
 */
public interface RewardListener {

    void onAdLoaded();

    void onAdClicked();

    void onAdClosed();

    void onDismiss();

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdLeftApplication();

}
