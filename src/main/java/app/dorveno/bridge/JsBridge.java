/*
 * Exposes methods to page JavaScript and forwards each call to the listener set through
 * setOnGameLoadingListener. While no listener is set, calls are dropped. setGame parses a JSON
 * string into a Game with Gson and keeps it for getGame. Only methods marked @JavascriptInterface
 * can be called from the page. WebView runs them on its own background thread rather than the UI
 * thread, so a listener that touches views must switch threads.
 */
package app.dorveno.bridge;

import android.webkit.JavascriptInterface;

import com.fenvaro.promotiongame.vo.Game;
import com.google.gson.Gson;

/**
 * The object the game pages call as "javaObject": each call is handed to the screen's
 * GameLoadingListener; a page that opens a game hands it over first as JSON.
 */
public class JsBridge {
    private GameLoadingListener listener;
    private Game game;

    public void setOnGameLoadingListener(GameLoadingListener listener) {
        this.listener = listener;
    }

    public Game getGame() {
        return game;
    }

    @JavascriptInterface
    public void setGame(String json) {
        // Replaces the stored game on each call. Malformed JSON makes Gson throw out of this call.
        game = new Gson().fromJson(json, Game.class);
    }

    @JavascriptInterface
    public void loadingProgress(float progress) {
        if (listener != null) listener.loadingProgress(progress);
    }

    @JavascriptInterface
    public void preLoadingFinished() {
        if (listener != null) listener.preLoadingFinished();
    }

    @JavascriptInterface
    public void showVideoAd() {
        if (listener != null) listener.onShowVideoAd();
    }

    @JavascriptInterface
    public void loadVideoAd() {
        if (listener != null) listener.onLoadVideoAd();
    }

    /**
     * Maps to onQueryVideoAdLoaded. It returns nothing, so any answer must reach the page some
     * other way.
     */
    @JavascriptInterface
    public void isVideoAdLoaded() {
        if (listener != null) listener.onQueryVideoAdLoaded();
    }

    @JavascriptInterface
    public void showInterstitialAd() {
        if (listener != null) listener.onShowInterstitialAd();
    }

    /**
     * The direction value is passed on unchanged, with no check of its range.
     */
    @JavascriptInterface
    public void setOrientation(int direction) {
        if (listener != null) listener.onOrientationChanged(direction);
    }

    @JavascriptInterface
    public void interceptBackPress() {
        if (listener != null) listener.onInterceptBackPress();
    }

    @JavascriptInterface
    public void openUrl(String url) {
        if (listener != null) listener.onOpenUrl(url);
    }

    @JavascriptInterface
    public void setFullScreen(boolean fullScreen) {
        if (listener != null) listener.onFullScreen(fullScreen);
    }

    @JavascriptInterface
    public void exit() {
        if (listener != null) listener.onExit();
    }
}
