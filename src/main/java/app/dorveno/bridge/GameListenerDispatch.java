/*
 * Holds static no-op bodies for four listener events. Each method ignores its listener and
 * arguments and returns at once, so calling one has no effect.
 */
package app.dorveno.bridge;

/**
 * The default handling of GameLoadingListener events, for screens that pass an event on unchanged:
 * nothing to do.
 */
public final class GameListenerDispatch {

    public static void loadingProgress(GameLoadingListener listener, float progress) {
    }

    public static void preLoadingFinished(GameLoadingListener listener) {
    }

    public static void isVideoAdsLoaded(GameLoadingListener listener) {
    }

    public static void finishActivity(GameLoadingListener listener) {
    }
}
