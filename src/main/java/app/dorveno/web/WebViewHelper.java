package app.dorveno.web;

import android.view.View;
import android.view.Window;
import android.webkit.WebView;

/**
 * WebView and window helpers of the game screens.
 */
public final class WebViewHelper {

    /** Runs a "javascript:" URL in the page, on the WebView's thread. */
    public static void runJavascript(WebView webView, String script) {
        if (webView != null) {
            webView.post(() -> webView.evaluateJavascript(script.replaceFirst("^javascript:", ""), null));
        }
    }

    /** Shows (false: hides) the status bar over the page. */
    public static void setFullscreen(Window window, boolean showStatusBar) {
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(showStatusBar ? flags & ~View.SYSTEM_UI_FLAG_FULLSCREEN : flags | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
