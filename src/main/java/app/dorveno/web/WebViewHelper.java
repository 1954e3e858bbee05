/*
 * Gathers static helpers that game screens call on their WebView and window: running script,
 * setting up page settings, hiding the system bars, toggling the status bar and tearing a page
 * down. None keeps state; each acts only on the object passed in.
 */
package app.dorveno.web;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView and window helpers of the game screens.
 */
public final class WebViewHelper {

    /** Runs a "javascript:" URL in the page, on the WebView's thread. */
    public static void runJavascript(WebView webView, String script) {
        if (webView != null) {
            // evaluateJavascript must run on the UI thread. Posting lets this be called from the
            // JavaScript bridge thread. A leading "javascript:" is stripped because
            // evaluateJavascript takes bare script, and the result is ignored.
            webView.post(() -> webView.evaluateJavascript(script.replaceFirst("^javascript:", ""), null));
        }
    }

    /** The settings the game pages need: JavaScript, storage and a page that fits the screen. */
    public static void configureWebSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /** Hides the status and navigation bars until the user swipes them in. */
    public static void setImmersiveMode(Window window) {
        // The LAYOUT flags lay the content out as if the bars were already hidden, so it does not
        // jump when they hide. IMMERSIVE_STICKY brings the bars back only briefly after a swipe.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Empties and destroys a page that is done with. */
    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        // A WebView is to be destroyed only after it has been removed from the view hierarchy, so
        // it is detached first.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        // Replaces the page with an empty document before the history is cleared and the view is
        // destroyed.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearHistory();
        webView.destroy();
    }

    /** Shows (false: hides) the status bar over the page. */
    public static void setFullscreen(Window window, boolean showStatusBar) {
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // Reads the current flags and flips only SYSTEM_UI_FLAG_FULLSCREEN, so the flags set by
        // setImmersiveMode are kept.
        decorView.setSystemUiVisibility(showStatusBar ? flags & ~View.SYSTEM_UI_FLAG_FULLSCREEN : flags | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
