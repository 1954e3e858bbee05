/*
 * Runs a splash screen that either counts down and opens the subclass's next activity, possibly
 * through an interstitial ad, or shows a privacy checkbox and start button on first launch.
 * onCreate sets up the window, reads the permission and ad flags and the ad style, then waits on a
 * consent check whose callback enters launchFlow. The timer path and the start button both end in
 * openNextActivity followed by finish, with analytics initialized on the way. Subclasses supply
 * the next activity class, the ad-skip decision and the required permissions, and may override the
 * layout, bindViews and onBeforeLaunch.
 */
package net.fenvaro.android.xmlparser.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.gms.ads.MobileAds;
import com.umeng.commonsdk.UMConfigure;

import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.ads.AdHelper;
import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.promotionsdk.R;

import app.sdk.common.core.AppStateUtils;

public abstract class AbstractLaunchActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Ad style codes passed to AdHelper.loadLaunchAd; an application launch ad style of 0 maps to
     * DEFAULT_AD_TYPE and any other value to VERTICAL_AD_TYPE.
     */
    private static final int DEFAULT_AD_TYPE = 4;
    private static final int VERTICAL_AD_TYPE = 6;
    public RelativeLayout containerLayout;
    public LinearLayout privacyLayout;
    public AppCompatCheckBox privacyCheckBox;
    public Button startButton;
    public boolean interstitialEnabled = true;
    private CountDownTimer countDownTimer;
    /**
     * Total countdown in milliseconds; together with adDelay it sets when an ad may first
     * interrupt, so 2500 - 1000 gives a threshold of 1500 ms remaining, about one second in.
     */
    public long splashDuration = 2500;
    public long adDelay = 1000;
    public int adType = DEFAULT_AD_TYPE;
    /**
     * Both flags are computed once in onCreate before the consent check and are not recomputed, so
     * the timer and button handlers see the values from creation.
     */
    private boolean permissionsGranted;
    private boolean adsEnabled;

    /**
     * Passed through to PrivacyActivity.start when the policy text is tapped.
     */
    public boolean privacyPolicyFlag = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher intent that only brought an existing task to front finishes this activity at
        // once, so the splash does not run again over the running app.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
                finish();
                return;
            }
        }

        // Read before the asynchronous consent check, so launchFlow decides on the first-launch
        // state as it was at creation; onClick clears it later.
        boolean isConsentRequired = AppStateUtils.isFirstLaunch(this);
        int currentapiVersion = Build.VERSION.SDK_INT;
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Lets content draw behind a transparent navigation bar; onWindowFocusChanged later
        // switches to full immersive mode.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.TRANSPARENT);
        // Display cutout mode exists only from API 28, so older devices keep the default.
        if (currentapiVersion >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        permissionsGranted = hasPermissions();
        adsEnabled = shouldShowAds();
        if (getApplication() instanceof AbstractApplication) {
            adType = ((AbstractApplication) getApplication()).getLaunchAdStyle() == 0 ? DEFAULT_AD_TYPE : VERTICAL_AD_TYPE;
        } else {
            adType = DEFAULT_AD_TYPE;
        }
        // Subclass hook; runs after adType is set and before any views are bound or timers
        // started.
        onBeforeLaunch();
        AppStateUtils.checkConsentStatus(this, consentReady -> launchFlow(isConsentRequired, consentReady));
    }

    /**
     * The privacy prompt appears only when consent is ready and this is the first launch; in every
     * other case the launch ad starts loading and a countdown ticks every 200 ms.
     */
    private void launchFlow(boolean isConsentRequired, boolean consentReady) {
        if (!consentReady || !isConsentRequired) {
            AdHelper.getInstance().loadLaunchAd(this, adType, interstitialEnabled);
            countDownTimer = new CountDownTimer(splashDuration, 200) {
                // Guards onFinish so a timer that already handed off to the ad does not open the
                // next activity a second time.
                boolean adShown = false;

                @Override
                public void onTick(long millisUntilFinished) {
                    // An ad may interrupt early only when adsEnabled is false. With the defaults,
                    // at 1400 ms remaining 1400 <= 1500, so a loaded ad cancels the timer and is
                    // shown.
                    if (!adsEnabled && !adShown) {
                        long adThreshold = splashDuration - adDelay;
                        if (millisUntilFinished <= adThreshold && AdHelper.getInstance().isAdLoaded()) {
                            countDownTimer.cancel();
                            adShown = true;
                            showAdThenFinish();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    if (adShown) {
                        return;
                    }
                    // At the end of the countdown the ad is shown only when adsEnabled is false
                    // and the ad has loaded; otherwise the next activity opens directly.
                    if (adsEnabled || !AdHelper.getInstance().isAdLoaded()) {
                        finishLaunch();
                    } else {
                        showAdThenFinish();
                    }
                }
            }.start();
        } else {
            // Views and listeners are bound only on this path, so the view fields stay null when
            // the timer path runs.
            setContentView(getLayoutId());
            bindViews();
            // Returns early if the button or prompt is already visible, so the entrance animation
            // runs only while both were hidden.
            if (privacyLayout.getVisibility() == View.VISIBLE || startButton.getVisibility() == View.VISIBLE) {
                return;
            }
            startButton.setVisibility(View.VISIBLE);
            privacyLayout.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_translate);
            startButton.startAnimation(anim);
            privacyLayout.startAnimation(anim);
        }
    }

    /**
     * Initializes the required components and opens the next activity.
     */
    private void finishLaunch() {
        // Analytics is started here, just before the next activity opens.
        UMConfigure.init(getApplicationContext(), null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
        openNextActivity();
        finish();
    }

    /**
     * Shows the ad and then finishes the launch process.
     */
    private void showAdThenFinish() {
        // With permissions granted, the next activity starts beneath the interstitial and this one
        // finishes at once; without them, navigation waits for the ad's callback to run
        // finishLaunch.
        if (permissionsGranted) {
            UMConfigure.init(getApplicationContext(), null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
            openNextActivity();
            AdHelper.getInstance().showInterstitialAd();
            finish();
        } else {
            AdHelper.getInstance().showInterstitialAdWithCallback(this::finishLaunch);
        }
    }

    /**
     * Returns the layout resource ID for the layout to be used for the activity.
     *
     * @return The layout resource ID.
     */
    @LayoutRes
    public int getLayoutId() {
        return R.layout.activity_launcher;
    }

    /**
     * Called at the end of onCreate, before the launch flow starts.
     */
    public void onBeforeLaunch() {

    }

    /**
     * Binds the views used in the activity's layout.
     */
    public void bindViews() {
        // The casts require the layout from getLayoutId to contain these ids with these view
        // types, so an overriding layout must keep them.
        containerLayout = (RelativeLayout) findViewById(R.id.container);
        privacyLayout = (LinearLayout) findViewById(R.id.ll_privacy);
        privacyCheckBox = (AppCompatCheckBox) findViewById(R.id.cb_privacy);
        TextView privacyTextView = (TextView) findViewById(R.id.tv_privacy_policy);
        startButton = (Button) findViewById(R.id.btn_start);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        String privacyText = getString(R.string.fenvaro_setting_privacypolicy_title);
        spanBuilder.append(privacyText);
        // Underlines the whole policy title so it reads as a link.
        spanBuilder.setSpan(new UnderlineSpan(), 0, privacyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyTextView.setText(spanBuilder);
        startButton.setOnClickListener(this);
        privacyTextView.setOnClickListener(this);
        privacyCheckBox.setOnCheckedChangeListener(this);

        // Colors pair with states by index: unchecked first, then checked.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked},
        };

        int[] colors = new int[]{
                ContextCompat.getColor(this, R.color.splashCheckBoxUnCheckColor),
                ContextCompat.getColor(this, R.color.splashCheckBoxCheckColor)
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        CompoundButtonCompat.setButtonTintList(privacyCheckBox, colorStateList);
        // Start stays disabled until the checkbox is ticked; onCheckedChanged keeps it in sync
        // afterwards.
        startButton.setEnabled(privacyCheckBox.isChecked());
    }

    /**
     * Starts the next activity.
     */
    public void openNextActivity() {
        // Passing 0, 0 to overridePendingTransition removes the animation between the splash and
        // the next activity.
        Intent intent = new Intent(this, getNextActivityClass());
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Returns the class of the next activity.
     *
     * @return The next activity class.
     */
    public abstract Class getNextActivityClass();

    /**
     * Decides whether the launch interstitial ad is skipped.
     *
     * @return true to skip the launch ad.
     */
    public abstract boolean shouldShowAds();

    /**
     * Checks whether all required permissions are granted.
     *
     * @return Whether all permissions are granted or not.
     */
    public boolean hasPermissions() {
        String[] permissions = getRequiredPermissions();
        // A null or empty list counts as granted; below API 23 permissions are granted at install,
        // so the loop runs only on M and later.
        if (permissions == null || permissions.length == 0) return true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the list of required permissions.
     *
     * @return The list of required runtime permissions.
     */
    public abstract String[] getRequiredPermissions();

    /**
     * Callback method for receiving the result from another activity.
     *
     * @param requestCode The request code.
     * @param resultCode  The result code.
     * @param data        The data returned from the activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A matching result sets the checkbox from its accept extra, defaulting to false, which
        // enables or disables start through onCheckedChanged; the null check covers the timer path
        // where views were never bound.
        if (requestCode == 0x0110 && data != null) {
            boolean accept = data.getBooleanExtra("accept", false);
            if (privacyCheckBox != null) {
                privacyCheckBox.setChecked(accept);
            }
        }
    }

    /**
     * Callback method for when the state of the checkbox is changed.
     *
     * @param buttonView The check box view whose state is changed.
     * @param isChecked  The new check state of the check box.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the privacy checkbox changes the start button's enabled state and text color.
        if (buttonView.getId() == R.id.cb_privacy) {
            startButton.setEnabled(isChecked);
            startButton.setTextColor(isChecked ? ContextCompat.getColor(this, R.color.splashButtonTextColor) : ContextCompat.getColor(this, R.color.splashButtonDisableTextColor));
        }
    }

    /**
     * Callback method invoked when a view is clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_start) {
            // Clears first launch so later starts take the timed splash path.
            AppStateUtils.setFirstLaunch(this, false);
            // With ads skipped or no ad loaded, the ad SDK is started muted and a launch ad load
            // begins before moving on; otherwise the loaded ad is shown through showAdThenFinish.
            if (adsEnabled || !AdHelper.getInstance().isAdLoaded()) {
                MobileAds.initialize(getApplicationContext());
                MobileAds.setAppMuted(true);
                AdHelper.getInstance().loadLaunchAd(this, adType, interstitialEnabled);
                UMConfigure.init(getApplicationContext(), null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
                openNextActivity();
                finish();
            } else {
                showAdThenFinish();
            }
        } else if (view.getId() == R.id.ll_privacy) {
            privacyCheckBox.toggle();
        } else if (view.getId() == R.id.tv_privacy_policy) {
            try {
                // Failures opening the policy screen are printed and ignored, so the prompt stays
                // usable.
                PrivacyActivity.start(this, null, privacyPolicyFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callback method invoked when the focus of the window containing the activity has changed.
     *
     * @param hasFocus Whether or not the activity has regained focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on each focus gain, because immersive flags are cleared when the system bars
        // are revealed.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Called when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending countdown so its callbacks do not open the next activity after this
        // one is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
