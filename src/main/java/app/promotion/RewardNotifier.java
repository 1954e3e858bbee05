/*
 * Static helpers named after RewardListener events, each taking the listener to notify. Every body
 * is empty, so no listener method is called and a null listener is accepted. No helper exists for
 * onRewardedVideoStarted.
 */
package app.promotion;

public final class RewardNotifier {

    public static void notifyAdLoaded(final RewardListener listener) {

    }

    public static void notifyAdClosed(final RewardListener listener) {

    }

    public static void notifyAdClicked(final RewardListener listener) {

    }

    public static void notifyDismissed(final RewardListener listener) {

    }

    public static void notifyRewardClosed(final RewardListener listener) {

    }

    public static void notifyRewardLeftApp(final RewardListener listener) {

    }

    public static void notifyRewardLoaded(final RewardListener listener) {

    }


    public static void notifyRewardOpened(final RewardListener listener) {

    }


}
