/*
 * Runs an HTML5 game in a WebView behind a loading overlay, which stays until the page reports
 * through the shared JsBridge that it has finished loading. The bridge's GameLoadingListener
 * callbacks are posted to the UI thread with runOnUiThread. From there they load or show rewarded
 * ads, show interstitials, or hide the overlay, and rewarded-ad results go back to the page as
 * JavaScript calls. The current Game is the shared state: onCreate reads it from the launch
 * intent, and it is replaced either by a pick from GameListActivity (via onActivityResult) or by a
 * pick in a second WebView shown in the exit dialog. reloadGame then reapplies orientation, the
 * overlay and the URL.
 */
package com.fenvaro.promotiongame.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.dorveno.bridge.GameLoadingListener;
import app.dorveno.bridge.JsBridge;
import app.dorveno.ui.FinishAction;
import app.dorveno.web.WebViewHelper;
import com.fenvaro.promotiongame.vo.Game;
import com.fenvaro.promotiongame.widget.GameDialogHelper;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import app.ads.RewardedAdLoader;
import lib.promotion.android.sdk.widget.callback.DialogActionListener;

import net.fenvaro.android.xmlparser.ads.AdHelper;
import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.android.xmlparser.loading.StarBuilder;
import net.fenvaro.android.xmlparser.loading.ZLoadingDrawable;
import net.fenvaro.android.xmlparser.widget.dialog.CommonDialog;
import net.fenvaro.promotionsdk.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

/**
 * 小游戏加载页面
 *
 * <p>功能：
 * 1. 游戏网页加载期间展示圆形Loading界面。
 * 2. 从游戏列表返回时更新游戏链接并重新加载。
 * 3. 返回键弹出退出对话框与游戏列表。
 * 4. 展示banner、插屏与激励视频广告。
 */

public class GameActivity extends AppCompatActivity {

    /**
     * Key of the Parcelable Game extra, read from the launch intent in onCreate and from the
     * result data in onActivityResult.
     */
    public static final String EXTRA_GAME = "com.fenvaro.promotiongame.ui.GameActivity.GAME";

    /**
     * Set from the loader's return value and again in onLoaded; isLoaded is checked before loading
     * another ad or showing one.
     */
    private RewardedAd rewardedAd;

    /**
     * Passed to rewardedAd.show and works with rewardEarned: onUserEarnedReward sets the flag
     * before the ad closes, and the close callback reports it. A fully watched video gives
     * VideoAdsFinish(true); closing without a reward gives VideoAdsFinish(false).
     */
    private RewardedAdCallback rewardedAdCallback = new RewardedAdCallback() {

        /**
         * 激励视频广告关闭回调
         */
        @Override
        public void onRewardedAdClosed() {
            super.onRewardedAdClosed();
            // The boolean is concatenated into the script, so the page receives the literal true
            // or false.
            WebViewHelper.runJavascript(gameWebView, "javascript:AdUtil.VideoAdsFinish(" + rewardEarned + ")");
            // Reset so that a later ad closed without a reward does not report true.
            rewardEarned = false;
        }

        /**
         * 激励视频广告领取奖励回调
         * @param rewardItem 奖励
         */
        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            rewardEarned = true;
        }
    };
    private FrameLayout adContainer;
    private WebView gameWebView;
    private AdView adView;
    private ZLoadingDrawable loadingDrawable;
    private AppCompatImageView iconView;
    private AppCompatImageView loadingImage;
    private ConstraintLayout loadingLayout;

    /**
     * Assigned in onCreate; its consent status is passed to both the banner and rewarded-ad
     * requests.
     */
    private ConsentInformation consentInfo;
    private static final int REQUEST_CODE_GAME_LIST = 10;
    /**
     * Set when system back is taken while the overlay is visible; after that, handleBackControl
     * returns at once.
     */
    private boolean backPressed;


    /**
     * 游戏加载状态监听
     */
    private GameLoadingListener loadingListener = new GameLoadingListener() {

        /**
         * 页面加载完成，隐藏圆形loading
         */
        public void preLoadingFinished() {
            hideLoading();
        }


        @Override
        public void onShowVideoAd() {
            runOnUiThread(() -> displayRewardedAd());
        }

        /**
        * 游戏请求插屏广告展示
        */
        @Override
        public void onShowInterstitialAd() {
            runOnUiThread(() -> {
                AdHelper.getInstance().showInterstitialAd();
            });
        }

        /**
         * 网页请求加载激励视频广告回调
         */
        @Override
        public void onLoadVideoAd() {
             runOnUiThread(() -> {loadRewardedAd();});
        }

        /**
         * 处理了后退上下文
         */
        @Override
        public void onInterceptBackPress() {
            runOnUiThread(() -> handleBackControl());
        }

        /**
         * 未按下返回键时尝试展示插屏广告，展示失败则隐藏圆形loading
         */
        private void handleBackControl() {
            if (backPressed) return;
            // When the interstitial cannot be shown (false), the overlay is hidden instead.
            if (!AdHelper.getInstance().showInterstitialAdWithCallback(new FinishAction(this))) {
                hideLoading();
            }

        }

        /**
         * 加载激励视频广告
         */
        private void loadRewardedAd() {
            // A loaded but unused ad is kept, so repeated load requests from the page do not
            // replace it.
            if (rewardedAd != null && rewardedAd.isLoaded()) {
                return;
            }
            // The page is told only in onLoaded, after the ad is ready; onFailed sends nothing
            // back.
            rewardedAd = AdHelper.getInstance().loadRewardedAd(getApplicationContext(), consentInfo.getConsentStatus(), new RewardedAdLoader.LoadListener() {
                @Override
                public void onLoaded(RewardedAd ad) {
                    rewardedAd = ad;
                    WebViewHelper.runJavascript(gameWebView, "javascript:AdUtil.onVideoAdLoaded()");
                }

                @Override
                public void onFailed(LoadAdError error) {

                }
            });
        }

        /**
         * 展示激励视频广告
         */
        private void displayRewardedAd() {
            // A show request without a loaded ad is ignored, and the page then gets no
            // VideoAdsFinish call.
            if (rewardedAd != null && rewardedAd.isLoaded()) {
                rewardedAd.show(GameActivity.this, rewardedAdCallback);
            }
        }

        /**
         * 隐藏圆形loading
         */
        private void hideLoading() {
            dismissLoading();
        }
    };

    private boolean rewardEarned;

    private Game game;
    /**
     * One bridge object is exposed as "javaObject" to both WebViews, so the game page and the
     * top-games page reach the same listener and the same getGame state.
     */
    private JsBridge jsBridge;
    /**
     * Built once and handed to each exit dialog; detaching it from its parent lets the same
     * WebView be added again the next time the dialog is created.
     */
    private WebView topGamesWebView;

    private CommonDialog exitDialog;

    /**
     * Reused for every exit event, so each put overwrites the same key.
     */
    private Map<String, String> exitEventParams;
    private Map<String, String> topGamesParams;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the game-list request switches games; a cancelled result or
        // missing extra keeps the current game.
        if (requestCode == REQUEST_CODE_GAME_LIST && resultCode == RESULT_OK) {
            if (data == null) return;
            Game selectGame = data.getParcelableExtra(GameActivity.EXTRA_GAME);
            if (selectGame == null) return;
            game = selectGame;
            // 重新加载所选游戏
            reloadGame();
        }
    }

    @Override
    public void onBackPressed() {
        // 加载界面显示时执行系统返回，否则弹出退出对话框
        if (loadingLayout.getVisibility() != View.GONE) {
            super.onBackPressed();
            backPressed = true;
        } else {
            // The dialog layout follows the current game's orientation; cancelling detaches
            // topGamesWebView and restores immersive mode.
            exitDialog = GameDialogHelper.createGameDialog(this, topGamesWebView, game.getOrientation(), new CommonDialog.DialogCancelCallback() {
                @Override
                public void onCancel() {
                    ViewGroup parent = (ViewGroup) topGamesWebView.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                        WebViewHelper.setImmersiveMode(GameActivity.this.getWindow());
                    }

                }
            }, new DialogActionListener<Integer>() {
                @Override
                public void onAction(@NonNull Integer item) {
                    // Exit finishes the activity and then requests an interstitial; keep playing
                    // only restores immersive mode.
                    if(item == R.id.btn_exit) {
                        finish();
                        AdHelper.getInstance().showInterstitialAd();
                    } else if (item == R.id.btn_keep_playing){
                        WebViewHelper.setImmersiveMode(GameActivity.this.getWindow());
                    }

                }
            });
            exitDialog.show(getSupportFragmentManager(), "Exit");

            // The analytics event is sent only when the game has a non-empty title.
            if (game != null && !TextUtils.isEmpty(game.getTitle())) {
                exitEventParams.put("game_title", game.getTitle());
                MobclickAgent.onEvent(this, "game_exit", exitEventParams);
            }
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // consentInfo is assigned only after onCreate's game check, so a null status is passed if
        // it was never set.
        ConsentStatus consentStatus = consentInfo != null ? consentInfo.getConsentStatus() : null;
        // The banner is rebuilt for the new configuration, and the field is pointed at the new
        // AdView.
        adView = AdHelper.getInstance().createBannerAd(this, adContainer, consentStatus);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion_game_activity_game_loading);
        game = getIntent().getParcelableExtra(EXTRA_GAME);
        // Everything after this point assumes game is non-null.
        if (game == null) {
            finish();
            return;
        }

        exitEventParams = new HashMap<>();
        topGamesParams = new HashMap<>();

        // 设置当前初始旋转角度
        setRequestedOrientation(game.getOrientation() == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        iconView = findViewById(R.id.iv_icon);
        loadingImage = findViewById(R.id.iv_loading);
        adContainer = findViewById(R.id.layout_ad);
        loadingLayout = findViewById(R.id.layout_loading);
        gameWebView = findViewById(R.id.wv_game);

        consentInfo = ConsentInformation.getInstance(getApplicationContext());
        // The banner is requested before the overlay is shown.
        adView = AdHelper.getInstance().createBannerAd(this, adContainer, consentInfo.getConsentStatus());

        // 显示loading 界面
        showLoading();

        jsBridge = new JsBridge();

        jsBridge.setOnGameLoadingListener(loadingListener);
        // 设置webview 设置
        WebSettings settings = gameWebView.getSettings();
        // Cache-first for the game page, while the top-games page below uses LOAD_DEFAULT.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        WebViewHelper.configureWebSettings(settings);

        String url = game.getUrl();

        // 加载游戏链接
        gameWebView.loadUrl(url);
        gameWebView.addJavascriptInterface(jsBridge, "javaObject");
        gameWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Empty URLs are swallowed without navigating.
                if (TextUtils.isEmpty(url)) return true;
                // Navigation to any URL other than the current game's opens the game list for a
                // result instead. For example, with game URL A, a link to B leaves the WebView on
                // A, and the picked game arrives in onActivityResult.
                if (!TextUtils.equals(game.getUrl(), url)) {
                    Intent in = new Intent(GameActivity.this, GameListActivity.class);
                    startActivityForResult(in, REQUEST_CODE_GAME_LIST);
                    return true;
                }
                // The game's own URL loads normally.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        gameWebView.setWebChromeClient(new WebChromeClient());

        // Built with the application context rather than the activity.
        topGamesWebView = new WebView(getApplicationContext());
        WebSettings topGameSetting = topGamesWebView.getSettings();
        topGameSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        WebViewHelper.configureWebSettings(topGameSetting);
        topGamesWebView.addJavascriptInterface(jsBridge, "javaObject");
        topGamesWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url)) return true;
                // The list page URL depends on debug mode; navigation to it loads normally in this
                // WebView.
                String topGamesPrevUrl = ((AbstractApplication) AbstractApplication.getApplication()).isDebugMode() ? "http://mini.minigames.example/h5dev/mini.html" : "http://games.minigames.example/h5game/mini/v1/index.html";
                // Any other URL counts as a game pick: the bridge's Game takes the clicked URL and
                // becomes current, the dialog closes, the WebView is detached, and the game
                // reloads.
                if (!TextUtils.equals(topGamesPrevUrl, url)) {
                    Game jsGame = jsBridge.getGame();
                    // If the page has not supplied a Game through the bridge, navigation is
                    // blocked and nothing changes.
                    if (jsGame == null) return true;
                    jsGame.setUrl(url);
                    game = jsGame;
                    // The dismiss is skipped once the activity is finishing.
                    if (exitDialog != null && !isFinishing()) {
                        exitDialog.dismiss();
                    }
                    ViewGroup parent = (ViewGroup) topGamesWebView.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                        WebViewHelper.setImmersiveMode(GameActivity.this.getWindow());
                    }
                    reloadGame();

                    // Records the title of the newly selected game.
                    topGamesParams.put("exit_list", game.getTitle());
                    MobclickAgent.onEvent(GameActivity.this, "top_games", topGamesParams);

                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Destroys the banner, empties its container, stops the animation, then destroys both
        // WebViews through the helper.
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        if (loadingDrawable != null) {
            loadingDrawable.stop();
        }
        WebViewHelper.destroyWebView(gameWebView);
        WebViewHelper.destroyWebView(topGamesWebView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Immersive mode is reapplied on every resume, including after the game list returns.
        WebViewHelper.setImmersiveMode(getWindow());
    }

    /**
     * 重载加载不同类型游戏
     */
    private void reloadGame() {
        // 设置当前初始旋转角度
        setRequestedOrientation(game.getOrientation() == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Runs after the orientation request (orientation 1 gives landscape, any other value such
        // as 0 gives portrait); the overlay stays until the page calls preLoadingFinished.
        showLoading();

        gameWebView.loadUrl(game.getUrl());
    }

    /**
     * 隐藏加载Loading页面，并停止ZLoadingDrawable动画
     */
    private void dismissLoading() {
        // Null checks let this run from listener callbacks even if the views were never bound.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (loadingDrawable != null) {
            loadingDrawable.stop();
        }
    }

    /**
     * 显示loading 进度
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The drawable is created once, reused across reloads and restarted each time.
        if (loadingDrawable == null) {
            StarBuilder builder = new StarBuilder(this);
            loadingDrawable = new ZLoadingDrawable(builder);
        }
        loadingImage.setImageDrawable(loadingDrawable);
        loadingDrawable.start();
        // The signature joins title and id (title "X", id 5 gives "X_5"), so Glide keeps a
        // separate cache entry per game even if icon URLs repeat.
        Glide.with(this)
                .load(game.getIconUrl())
                .apply(new RequestOptions()
                        .placeholder(new ColorDrawable(Color.parseColor("#D3D3D3")))
                        .centerCrop()
                )
                .signature(new ObjectKey(game.getTitle() + "_" + game.getId()))
                .into(iconView);
    }
}
