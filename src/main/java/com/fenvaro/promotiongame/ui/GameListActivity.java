/*
 * Hosts an HTML5 game menu in a WebView built in code, showing a spinning loading drawable until
 * the page finishes and placing a banner ad while preloading interstitials. Page script reaches
 * native code through a JsBridge registered as "javaObject". The bridge forwards calls to
 * gameListener, which switches to the UI thread for ad, orientation, fullscreen and URL work and
 * answers by running window.AdUtil functions in the page. The fields rewardedAd, rewarded and
 * jsBackEnabled are shared between these callbacks and the activity lifecycle. onCreate must set
 * the views and consent before any bridge call, and onDestroy tears the WebView down and nulls it.
 */
package com.fenvaro.promotiongame.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import net.fenvaro.android.xmlparser.ads.AdHelper;
import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.android.xmlparser.loading.StarBuilder;
import net.fenvaro.android.xmlparser.loading.ZLoadingDrawable;
import net.fenvaro.promotionsdk.R;

import app.dorveno.bridge.GameListenerDispatch;
import app.dorveno.bridge.GameLoadingListener;
import app.dorveno.bridge.JsBridge;
import app.dorveno.web.WebViewHelper;

import app.ads.RewardedAdLoader;
import utils.DeviceUtils;
import sdk.promo.lib.core.util.NotchUtils;

public class GameListActivity extends AppCompatActivity {
    /**
     * Int extra naming the game to start; when it is absent the default Integer.MIN_VALUE means no
     * game is started after the page loads.
     */
    public static final String GAME_ID_EXTRA = "com.fenvaro.promotiongame.ui.GameListActivity.GAME_ID";
    private WebView webView;
    private AppCompatImageView loadingView;
    private FrameLayout adContainer;
    private Toolbar toolbar;
    private ZLoadingDrawable loadingDrawable;
    private AdView adView;
    private RewardedAd rewardedAd;
    /**
     * Set by onUserEarnedReward and reset in onRewardedAdClosed, so each close reports whether
     * that one viewing earned a reward.
     */
    private boolean rewarded;
    private ConsentInformation consentInformation;
    /**
     * Turned on once the page calls onInterceptBackPress and never turned off here; after that the
     * back key goes to page script instead of closing the activity.
     */
    private boolean jsBackEnabled = false;

    /**
     * Passed to rewardedAd.show in showVideoAd.
     */
    private final RewardedAdCallback rewardedAdCallback=new RewardedAdCallback(){
        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            rewarded=true;
        }

        @Override
        public void onRewardedAdClosed() {
            super.onRewardedAdClosed();
            // Sends VideoAdsFinish(true) if a reward was earned before closing, otherwise
            // VideoAdsFinish(false); the reset below readies the flag for the next show.
            WebViewHelper.runJavascript(webView, "javascript:window.AdUtil.VideoAdsFinish("+rewarded+")");
            rewarded=false;
        }
    };
    /**
     * JavaScript interface calls arrive off the main thread, so anything touching views or ads is
     * wrapped in runOnUiThread. Inside this anonymous class, this is the listener, which the
     * GameListenerDispatch calls receive.
     */
    private final GameLoadingListener gameListener=new GameLoadingListener() {
        @Override
        public void loadingProgress(float progress) {
            GameListenerDispatch.loadingProgress(this,progress);
        }

        @Override
        public void onShowVideoAd() {
            runOnUiThread(() -> showVideoAd());
        }

        @Override
        public void onOrientationChanged(int direction) {
            runOnUiThread(() -> {
               setOrientation(direction);
            });
        }

        @Override
        public void onShowInterstitialAd() {
            runOnUiThread(() -> {
                showInterstitialAd();
            });
        }

        @Override
        public void onQueryVideoAdLoaded() {
            runOnUiThread(() -> {
                notifyVideoAdLoaded();
            });
        }
        @Override
        public void finishActivity() {
            GameListenerDispatch.finishActivity(this);
        }

        @Override
        public void onExit() {
            finish();
        }

        @Override
        public void preLoadingFinished() {
            GameListenerDispatch.preLoadingFinished(this);
        }

        @Override
        public void onInterceptBackPress() {
            jsBackEnabled=true;
        }

        @Override
        public void onOpenUrl(String url) {
            runOnUiThread(() -> DeviceUtils.openUrl(GameListActivity.this, url, null));
        }

        @Override
        public void onFullScreen(boolean fullScreen) {
            runOnUiThread(() -> setToolbarHidden(fullScreen));
        }

        @Override
        public void onLoadVideoAd() {
            runOnUiThread(() -> {
               loadVideoAd();
            });
        }

        @Override
        public void isVideoAdsLoaded() {
            GameListenerDispatch.isVideoAdsLoaded(this);
        }

        // 1 requests landscape, anything else portrait
        private void setOrientation(int direction) {
            setRequestedOrientation(direction == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        private void setToolbarHidden(boolean hidden) {
            if (toolbar != null) {
                toolbar.setVisibility(hidden ? View.GONE : View.VISIBLE);
                // setFullscreen receives whether the toolbar stays visible, the same value
                // syncFullscreen derives from the toolbar's visibility.
                WebViewHelper.setFullscreen(getWindow(), !hidden);}
        }

        private void openMarket(String url) {
            DeviceUtils.openUrl(GameListActivity.this, url, null);
        }

        private void notifyVideoAdLoaded() {
            // Reports false both when no ad was ever requested and while a request is still
            // loading.
            boolean loaded = rewardedAd != null && rewardedAd.isLoaded();
            WebViewHelper.runJavascript(webView, "javascript:window.AdUtil.onVideoAdLoaded(" + loaded + ")");
        }

        private void loadVideoAd() {
            // The early return keeps a loaded but unshown ad from being replaced.
            if (rewardedAd != null && rewardedAd.isLoaded()) {
                return;
            }
            // Depends on consentInformation from onCreate. The loader's return value is stored at
            // once, and onLoaded later overwrites it with the loaded instance.
            rewardedAd = AdHelper.getInstance().loadRewardedAd(getApplicationContext(), consentInformation.getConsentStatus(), new RewardedAdLoader.LoadListener() {
                @Override
                public void onLoaded(RewardedAd rewardedAd) {
                    GameListActivity.this.rewardedAd = rewardedAd;
                    // Tells the page without being asked, so it does not have to poll through
                    // onQueryVideoAdLoaded.
                    WebViewHelper.runJavascript(webView, "javascript:window.AdUtil.onVideoAdLoaded(true)");

                }

                @Override
                public void onFailed(LoadAdError adError) {

                }
            });
        }

        private void syncFullscreen() {
            WebViewHelper.setFullscreen(getWindow(), toolbar.getVisibility() != View.GONE);
        }

        private void delayedSyncFullscreen() {
            // Waits 100 ms after the interstitial closes, then reapplies the window flags to match
            // the toolbar's current visibility.
            new Handler().postDelayed(() -> syncFullscreen(), 100);
        }

        private void showInterstitialAd() {
            AdHelper.getInstance().showInterstitialAd(() -> {
                delayedSyncFullscreen();
            });
        }

        private void showVideoAd() {
            // When no ad is loaded the request does nothing and the page gets no reply.
            if (rewardedAd != null && rewardedAd.isLoaded()) {
                rewardedAd.show(GameListActivity.this, rewardedAdCallback);
            }
        }
    };
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // On API 25 and below the override configuration is dropped and the activity keeps its
        // base configuration.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            return;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }
    @Override
    public void onBackPressed() {
      // Once the page has taken over back handling, it decides whether to leave, for example
      // through onExit.
      if(jsBackEnabled){
          WebViewHelper.runJavascript(webView, "javascript:onBackPressed()");
      }else {
          super.onBackPressed();
      }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion_game_activity_game_list);
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Lays content out behind the status bar. The flags below are OR-ed onto the current value
        // so earlier ones are kept.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        int sdkVersion = Build.VERSION.SDK_INT;

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // API 23 adds dark status icons on a transparent bar, 26 does the same for the navigation
        // bar, and 28 lets content extend into the cutout, whose height is later sent to the page.
        if (sdkVersion >= 23) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.TRANSPARENT);
            if (sdkVersion >= 26) {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                window.setNavigationBarColor(Color.TRANSPARENT);
                if (sdkVersion >= 28) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    getWindow().setAttributes(params);
                }
            }
        } else {
            // Below API 23 dark icons are unavailable, so both bars get a black tint at alpha
            // 0x21, about 13% opacity.
            window.setStatusBarColor(Color.argb(0x21, 0, 0, 0));
            window.setNavigationBarColor(Color.argb(0x21, 0, 0, 0));
        }
        int gameId=getIntent().getIntExtra(GAME_ID_EXTRA,Integer.MIN_VALUE);
        // Created in code and kept invisible until onPageFinished, so the loading drawable is what
        // shows first.
        webView =new WebView(this);
        adContainer = findViewById(R.id.layout_ad);
        toolbar = findViewById(R.id.toolbar);
        FrameLayout webViewParent=findViewById(R.id.layout_web_view);
        loadingView=findViewById(R.id.iv_loading);
        webView.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        webViewParent.addView(webView,layoutParams);
        // Always null for a fresh activity, so a new StarBuilder-based drawable is built on every
        // onCreate.
        if (loadingDrawable==null) {
            StarBuilder builder = new StarBuilder(this);
            loadingDrawable = new ZLoadingDrawable(builder);
        }
        loadingView.setImageDrawable(loadingDrawable);
        loadingDrawable.start();
        // Must be assigned before any bridge call reaches loadVideoAd, which reads its consent
        // status.
        consentInformation = ConsentInformation.getInstance(this);
        adView = AdHelper.getInstance().createBannerAd(this, adContainer, consentInformation.getConsentStatus());
        AdHelper.getInstance().preloadInterstitialAd(this, consentInformation.getConsentStatus(),4, true);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.promotion_game_online_game_center);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        JsBridge jsBridge=new JsBridge();
        jsBridge.setOnGameLoadingListener(gameListener);
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The page reaches the bridge as window.javaObject.
        webView.addJavascriptInterface(jsBridge, "javaObject");
        boolean testMode=((AbstractApplication)getApplication()).isTestMode();
        // Test mode selects the development page, otherwise the production menu.
        String url=testMode?"https://h5static.promo-games.example/h5dev/index.html":"https://games.promo-games.example/h5game/menu/v2/index.html";
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every finished page load, so after a reload the notch height and onPlay
                // are sent again; for example, extra 7 yields onPlay(7).
                loadingView.setVisibility(View.GONE);
                // Guards against a callback arriving after onDestroy has nulled webView.
                if(webView!=null){
                    webView.setVisibility(View.VISIBLE);
                    WebViewHelper.runJavascript(webView, "javascript:GetFringeHeightCall(" + NotchUtils.getNotchHeight(GameListActivity.this) + ")");
                    if(gameId!=Integer.MIN_VALUE) {
                        WebViewHelper.runJavascript(webView, "javascript:onPlay(" + gameId + ")");
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDrawable!=null){
            loadingDrawable.stop();
        }
        if (adView != null) {
            adView.destroy();
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        if(webView!=null){
            // Replaces the game page with an empty document and clears history before destroy.
            webView.loadDataWithBaseURL(null,"","text/html","utf-8",null);
            webView.clearHistory();
            webView.destroy();
            // Nulling lets onPageFinished's check detect a destroyed view.
            webView = null;
        }
        AdHelper.getInstance().showExitInterstitialAd(this,5,true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The Up button goes through onBackPressed so it follows jsBackEnabled, then the super
        // result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
