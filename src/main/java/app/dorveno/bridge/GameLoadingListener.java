/*
 * Declares every event a game page can raise as a default no-op method. A screen implements the
 * interface and overrides only the events it acts on. The bridge's isVideoAdLoaded call arrives
 * here as onQueryVideoAdLoaded, not isVideoAdsLoaded, and FinishAction is what calls
 * finishActivity.
 */
package app.dorveno.bridge;

/**
 * What the game pages ask of their screen through JsBridge. A screen overrides what it handles; the
 * rest do nothing (GameListenerDispatch holds those bodies that screens call themselves).
 */
public interface GameLoadingListener {
    default void loadingProgress(float progress) {
    }

    default void preLoadingFinished() {
    }

    default void onShowVideoAd() {
    }

    default void onLoadVideoAd() {
    }

    default void onQueryVideoAdLoaded() {
    }

    default void isVideoAdsLoaded() {
    }

    default void onShowInterstitialAd() {
    }

    default void onOrientationChanged(int direction) {
    }

    default void onInterceptBackPress() {
    }

    default void onOpenUrl(String url) {
    }

    default void onFullScreen(boolean fullScreen) {
    }

    default void finishActivity() {
    }

    default void onExit() {
    }
}
