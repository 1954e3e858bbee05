/*
 * Builds and loads AdMob banners in three tiers, falling back from the third tier to the second
 * and then to the first when a load fails. Every public factory ends in buildBanner. buildBanner
 * picks the ad unit from the tier, the game flag and the compact flag, sends the request through
 * loadAdRequest, and installs a listener. On failure that listener retries one tier lower; once a
 * banner loads, it places the banner in the parent view. createGameBanner,
 * createGameBannerSecondary, createGameBannerDefault, createSizedBanner and createDefaultBanner
 * set noShowAddView, so their banner enters the parent only after it has loaded; createBanner lets
 * the caller choose. Each attempt forwards its events to the same BannerAdListener, which sees
 * onAdFailedToLoad only when the first tier fails.
 */
package app.ads;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.lang.ref.WeakReference;

import androidx.annotation.NonNull;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

import app.sdk.common.core.AppStateUtils;
import app.sdk.common.core.BannerAdListener;

public class BannerAds {

  /**
   * Public entry for an explicit tier and noShowAddView; every argument goes to buildBanner
   * unchanged.
   */
  public static AdView createBanner( Context context,
                                          ViewGroup parent,
                                          ConsentStatus status,
                                          int adType,
                                          String testDeviceId,
                                          int background,
                                          boolean noShowAddView,
                                          boolean adGame,
                                          boolean isCompactOrHeight,
                                          AdSize adSize,
      final BannerAdListener listener) {
    return buildBanner(context,parent,status,adType,testDeviceId,background,noShowAddView,adGame,isCompactOrHeight,adSize,listener);
  }

  /**
   * Starts at the third tier and keeps the banner out of the parent until it loads; status may be
   * null for a plain request.
   */
  public static AdView createSizedBanner(@NonNull Context context,
                                          ViewGroup parent,
                                          ConsentStatus status,
                                          String testDeviceId,
                                          int background,
                                          boolean adGame,
                                          boolean isCompactOrHeight,
                                          AdSize adSize,
                                          final BannerAdListener listener) {
    return createGameBannerSecondary(context, parent, status, testDeviceId, background, adGame, isCompactOrHeight, adSize, listener);

  }
  /**
   * Same as createSizedBanner with no consent status, so the request never carries the npa extra.
   */
  public static AdView createDefaultBanner(@NonNull Context context,
                                     ViewGroup parent,
                                     String testDeviceId,
                                     int background,
                                     boolean adGame,
                                     boolean isCompactOrHeight,
                                     AdSize adSize,
                                     final BannerAdListener listener) {
    return createSizedBanner(context, parent,null, testDeviceId, background, adGame, isCompactOrHeight, adSize, listener);
  }

  private static AdView buildBanner(@NonNull Context context,
                                     ViewGroup parent,
                                     ConsentStatus consentStatus,
                                     @AdType int adType,
                                     String testDeviceId,
                                     int background,
                                     boolean noShowAddView,
                                     boolean adGame,
                                     boolean isCompactOrHeight,
                                     AdSize adSize,
                                     final BannerAdListener listener) {
    // A new AdView is made per call, including each fallback attempt; only the first attempt's
    // view is returned, so after a fallback the banner shown in the parent is a different
    // instance.
    final AdView adView = new AdView(context);
    adView.setAdSize(adSize);
      // Picks the ad unit of the requested tier; any other value uses the first tier.
      adView.setAdUnitId(AdType.TYPE_THIRD == adType
              ? AbstractApplication.get(adGame ? 4333 : (isCompactOrHeight ? 4342 : 4320))
              : AdType.TYPE_SECOND == adType
              ? AbstractApplication.get(adGame ? 4332 : (isCompactOrHeight ? 4341 : 4319))
              : AbstractApplication.get(adGame ? 4331 : (isCompactOrHeight ? 4340 : 4318)));
    // With noShowAddView false the view joins the parent now and stays empty until loaded; with
    // true it joins only in onAdLoaded.
    loadAdRequest(context, parent, adView,consentStatus, testDeviceId, noShowAddView);
    // The listener reaches the parent only through this weak reference; once it is cleared, a
    // failed load stops the fallback chain and a loaded banner is not attached.
    WeakReference<ViewGroup> parentWeakReference = new WeakReference<>(parent);
    WeakReference<BannerAdListener> listenerWeakReference = new WeakReference<>(listener);
    final String gameStr = adGame ? "Game " : "";
    adView.setAdListener(new AdListener() {
      @Override
      public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        // Worked chain: a TYPE_THIRD load that fails builds a TYPE_SECOND banner, and if that
        // fails a TYPE_FIRST banner; only a TYPE_FIRST failure reaches listener.onAdFailedToLoad.
        if (AdType.TYPE_FIRST == adType) {
          adError.getCode();
          if (listener != null) {
            listener.onAdFailedToLoad(adError);
          }
        } else if (AdType.TYPE_THIRD == adType) {
          // Falls back to the next tier while the parent is still alive.
          ViewGroup leftViewGroupOld = parentWeakReference.get();
          if (leftViewGroupOld != null) {
            createBanner(context,leftViewGroupOld,consentStatus,AdType.TYPE_SECOND,testDeviceId,background,noShowAddView,adGame,isCompactOrHeight,adSize,listener);
          }
        } else {
          // Covers TYPE_SECOND and any value other than the three constants, retrying at
          // TYPE_FIRST.
          ViewGroup leftViewGroupOld = parentWeakReference.get();
          if (leftViewGroupOld != null) {
            createBanner(context,leftViewGroupOld,consentStatus,AdType.TYPE_FIRST,testDeviceId,background,noShowAddView,adGame,isCompactOrHeight,adSize,listener);
          }
        }
      }

      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
        if (AdType.TYPE_THIRD == adType) {

        }
        // The caller hears onAdLoaded before the banner is placed in the parent.
        if (listener != null) {
          listener.onAdLoaded();
        }
        ViewGroup leftViewGroupOld = parentWeakReference.get();
        if (leftViewGroupOld != null) {
          // The background colour is applied only once a banner has loaded; removeAllViews drops
          // earlier content, including this adView if loadAdRequest already added it, so the
          // following addView does not fail on a view that still has a parent.
          leftViewGroupOld.setBackgroundColor(background);
          leftViewGroupOld.removeAllViews();
          leftViewGroupOld.addView(adView);
        }
      }

      @Override
      public void onAdOpened() {
        super.onAdOpened();

        if (listener != null) {
          listener.onAdOpened();
        }
      }

      @Override
      public void onAdClosed() {
        super.onAdClosed();

        if (listener != null) {
          listener.onAdClosed();
        }
      }

      @Override
      public void onAdImpression() {
        super.onAdImpression();

        if (listener != null) {
          listener.onAdImpression();
        }
      }

      @Override
      public void onAdClicked() {
        super.onAdClicked();

        if (listener != null) {
          listener.onAdClicked();
        }
      }
    });
    return adView;
  }
  /**
   * Starts at the second tier, so at most one fallback, to TYPE_FIRST, happens.
   */
  public static AdView createGameBanner(@NonNull  Context context,
                                        ViewGroup parent,
                                        ConsentStatus consentStatus,
                                        String testDeviceId,
                                        int background,
                                        boolean adGame,
                                        boolean isCompactOrHeight,
                                        AdSize adSize,
                                        final BannerAdListener listener) {
    return buildBanner(context,parent,consentStatus,AdType.TYPE_SECOND,testDeviceId,background,true,adGame,isCompactOrHeight,adSize,listener);
  }
  public static AdView createGameBannerSecondary(@NonNull  Context context,
                                                 ViewGroup parent,
                                                 ConsentStatus consentStatus,
                                                 String testDeviceId,
                                                 int background,
                                                 boolean adGame,
                                                 boolean isCompactOrHeight,
                                                 AdSize adSize,
                                                 final BannerAdListener listener) {
    return buildBanner(context,parent,consentStatus,AdType.TYPE_THIRD,testDeviceId,background,true,adGame,isCompactOrHeight,adSize,listener);
  }
  /**
   * Starts at the first tier, so a failure goes straight to the listener with no retry.
   */
  public static AdView createGameBannerDefault(@NonNull  Context context,
                                               ViewGroup parent,
                                               ConsentStatus consentStatus,
                                               String testDeviceId,
                                               int background,
                                               boolean adGame,
                                               boolean isCompactOrHeight,
                                               AdSize adSize,
                                               final BannerAdListener listener) {
    return buildBanner(context,parent,consentStatus,AdType.TYPE_FIRST,testDeviceId,background,true,adGame,isCompactOrHeight,adSize,listener);

  }
  /**
   * Converts the screen width to dp, truncating: 1080 px at density 2.625 gives 411.4, so 411 dp,
   * which then sizes an anchored adaptive banner for the current orientation.
   */
  public static AdSize getAdaptiveBannerSize(@NonNull Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    int width = (int)(metrics.widthPixels / metrics.density);
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width);
  }

  /**
   * Does nothing when ads are disabled, so no listener event fires and the returned AdView stays
   * empty; any exception from adding the view or loading is printed and swallowed.
   */
  private static void loadAdRequest(@NonNull Context context, ViewGroup parent, final AdView adView,
                                    ConsentStatus consentStatus,
                                    String testDeviceId,
                                    boolean noShowAddView) {
    try {
      if (!AppStateUtils.isAdsDisabled(context)) {
        if (!noShowAddView) {
          // Needs a non-null parent whenever noShowAddView is false.
          parent.addView(adView);
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        // Comparing toString values with equalsIgnoreCase matches only NON_PERSONALIZED, which
        // adds npa=1 to the AdMob adapter extras.
        if (consentStatus!=null && consentStatus.toString().equalsIgnoreCase(ConsentStatus.NON_PERSONALIZED.toString())){
          Bundle bundle = new Bundle();
          bundle.putString("npa","1");
          builder.addNetworkExtrasBundle(AdMobAdapter.class,bundle);
        }
        // Null and empty IDs both skip the test-device setting.
        if (!TextUtils.isEmpty(testDeviceId)) {
          builder.addTestDevice(testDeviceId);
        }
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
