/*
 * Starts GameActivity with a Game passed as EXTRA_GAME and checks that its WebView loads the
 * game's URL while layout_loading covers it. The page then calls preLoadingFinished through the
 * javaObject bridge; once the main looper has run what that call posted, the layout is hidden.
 * Back then adds an Exit fragment instead of finishing.
 */
package com.fenvaro.promotiongame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.fenvaro.promotiongame.vo.Game;

import net.fenvaro.android.xmlparser.activity.LaunchTest;
import net.fenvaro.promotionsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import app.dorveno.bridge.JsBridge;

/** A game plays in the game screen; leaving it asks through the exit dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LaunchTest.TestApp.class)
public class GameScreenTest {

    @Test
    public void gameLoadsThenBackOffersTheExitDialog() {
        // Id 7 with portrait orientation; the URL set next is what the WebView must load
        // unchanged.
        Game game = new Game(7, Game.ORIENTATION_PORTRAIT);
        game.setUrl("http://127.0.0.1/games/7/index.html");
        Intent intent = new Intent().putExtra(GameActivity.EXTRA_GAME, game);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.wv_game);
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals("http://127.0.0.1/games/7/index.html", shadowWebView.getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_loading).getVisibility());

        ((JsBridge) shadowWebView.getJavascriptInterface("javaObject")).preLoadingFinished();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_loading).getVisibility());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found in the fragment manager by its Exit tag.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Exit"));
        assertTrue(!activity.isFinishing());
    }
}
