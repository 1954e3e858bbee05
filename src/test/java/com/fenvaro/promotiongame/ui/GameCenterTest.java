/*
 * Builds a GameListActivity only to pin the game shortcut. It then launches a new GameListActivity
 * with the last intent of the pinned shortcut and finds its WebView as the first child of
 * layout_web_view. The JsBridge registered on that WebView as javaObject is called directly, as
 * the page would call it. The main looper is idled after each call, so the work it posts runs
 * before the evaluated script, the toolbar visibility and the ad container are checked.
 */
package com.fenvaro.promotiongame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import net.fenvaro.android.xmlparser.activity.LaunchTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import app.dorveno.bridge.JsBridge;
import app.dorveno.store.ShortcutHelper;

/** The game centre, opened from its pinned shortcut, answers its page through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LaunchTest.TestApp.class)
public class GameCenterTest {

    @Test
    public void pinnedShortcutOpensTheGameCentreAndItsBridgeAnswers() {
        // get() without setup() runs none of its lifecycle; the activity serves only as the
        // context for pinning.
        GameListActivity host = Robolectric.buildActivity(GameListActivity.class).get();
        assertTrue(ShortcutHelper.createGameShortcut(host));
        List<ShortcutInfo> pinned = host.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        Intent[] intents = pinned.get(0).getIntents();
        // A shortcut may carry several intents; the last one opens on top, so it must name
        // GameListActivity.
        Intent intent = intents[intents.length - 1];
        assertEquals(GameListActivity.class.getName(), intent.getComponent().getClassName());

        GameListActivity activity = Robolectric.buildActivity(GameListActivity.class, intent).setup().get();
        FrameLayout webViewParent = activity.findViewById(net.fenvaro.promotionsdk.R.id.layout_web_view);
        WebView webView = (WebView) webViewParent.getChildAt(0);
        ShadowWebView shadowWebView = shadowOf(webView);
        // Only the path is checked, so the host serving the menu does not matter.
        assertTrue(shadowWebView.getLastLoadedUrl().endsWith("/h5game/menu/v2/index.html"));

        JsBridge bridge = (JsBridge) shadowWebView.getJavascriptInterface("javaObject");
        bridge.isVideoAdLoaded();
        shadowOf(Looper.getMainLooper()).idle();
        // No video ad loads in this test, so the bridge answers false.
        assertEquals("window.AdUtil.onVideoAdLoaded(false)", shadowWebView.getLastEvaluatedJavascript());

        bridge.setFullScreen(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Full screen hides the toolbar.
        assertEquals(View.GONE, activity.findViewById(net.fenvaro.promotionsdk.R.id.toolbar).getVisibility());

        // The page asks for an interstitial; with none loaded the game centre just goes on, and the
        // banner container stays empty.
        bridge.showInterstitialAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((FrameLayout) activity.findViewById(net.fenvaro.promotionsdk.R.id.layout_ad)).getChildCount());
        assertTrue(!activity.isFinishing());
    }
}
