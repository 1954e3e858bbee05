/*
 * Creates and loads AdMob interstitials in three tiers, using the same fallback order as the
 * banners: a failed third-tier load starts a second-tier one, and a failed second-tier load starts
 * a first-tier one. Each attempt builds a new InterstitialAd and hands it to the listener through
 * onAdCreated before requesting; it then forwards its ad events to that listener. With isReload
 * set, closing an ad reloads the same instance unless AppStateUtils.shouldSkipReload returns true.
 * requestInterstitialAd is the one place a request is built, adding the npa extra and the test
 * device.
 */
package app.ads;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import androidx.annotation.NonNull;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

import app.sdk.common.core.AppStateUtils;
import app.sdk.common.core.InterstitialAdListener;

public class InterstitialAds {

  /**
   * Reloads an existing InterstitialAd without changing its ad unit or listener; onAdClosed uses
   * it to refill the same instance.
   */
  public static void loadInterstitial(Context context,
                                       InterstitialAd interstitialAd,
                                      ConsentStatus status,
                                       String testDeviceId){
      requestInterstitialAd(context, interstitialAd, status,testDeviceId);
  }

  /**
   * Public entry for an explicit tier; the fallback path in buildInterstitial calls it too.
   */
  public static void loadInterstitialByType(Context context,
                                     ConsentStatus status,
                                     @AdType  int adType,
                                     String testDeviceId,
                                     boolean isReload,
                                     boolean isGame,
                                     final InterstitialAdListener listener){
    buildInterstitial(context,status,adType,testDeviceId,isReload,isGame,listener);
  }

  /**
   * Starts at the third tier, giving the longest fallback chain.
   */
  public static void loadInterstitialWithStatus( @NonNull   Context context,
                                                 ConsentStatus status,
                                           String testDeviceId,
                                           boolean isReload,
                                           boolean isGame,
                                           final InterstitialAdListener listener) {
    loadInterstitialType2(context,status,testDeviceId,isReload,isGame,listener);
  }

  /**
   * Passes no consent status, so the request never carries the npa extra.
   */
  public static void loadInterstitialWithoutStatus( @NonNull   Context context,
                                          String testDeviceId,
                                          boolean isReload,
                                          boolean isGame,
                                          final InterstitialAdListener listener) {
    loadInterstitialWithStatus(context,null,testDeviceId,isReload,isGame,listener);
  }


  public static void loadInterstitialType1( @NonNull   Context context,
                                            ConsentStatus status,
                                               String testDeviceId,
                                               boolean isReload,
                                               boolean isGame,
                                               final InterstitialAdListener listener) {
   buildInterstitial(context,status,AdType.TYPE_SECOND,testDeviceId,isReload,isGame,listener);
  }

  public static void loadInterstitialType2( @NonNull   Context context,
                                            ConsentStatus status,
                                                String testDeviceId,
                                               boolean isReload,
                                               boolean isGame,
                                               final InterstitialAdListener listener) {
      buildInterstitial(context,status,AdType.TYPE_THIRD,testDeviceId,isReload,isGame,listener);
  }

  public static void loadInterstitialType0( @NonNull   Context context,
                                            ConsentStatus status,
                                            String testDeviceId,
                                            boolean isReload,
                                            boolean isGame,
                                            final InterstitialAdListener listener) {
       buildInterstitial(context,status,AdType.TYPE_FIRST,testDeviceId,isReload,isGame,listener);
  }

  private static void buildInterstitial( @NonNull   Context context,
                                         ConsentStatus status,
                                         int adType,
                                         String testDeviceId,
                                         boolean isReload,
                                         boolean isGame,
                                         final InterstitialAdListener listener) {
    // A fresh instance per attempt, so during a fallback the listener receives onAdCreated several
    // times, and the last instance it received is the one being loaded.
    final InterstitialAd interstitialAd = new InterstitialAd(context);
    if (listener != null) {
      listener.onAdCreated(interstitialAd);
    }
    // Picks the ad unit of the requested tier; any other value uses the first tier.
    interstitialAd.setAdUnitId(AdType.TYPE_THIRD == adType
            ? AbstractApplication.get(isGame ? 4336 : 4323)
            : AdType.TYPE_SECOND == adType
            ? AbstractApplication.get(isGame ? 4335 : 4322)
            : AbstractApplication.get(isGame ? 4334 : 4321));
    requestInterstitialAd(context, interstitialAd, status, testDeviceId);
    final String gameStr = isGame ? "Game " : "";
    interstitialAd.setAdListener(new AdListener() {
      @Override
      public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        // Only a TYPE_FIRST failure reaches the caller; higher tiers retry one tier lower with the
        // same status, flags and listener.
        if (AdType.TYPE_FIRST == adType) {
          adError.getCode();
          if (listener != null) {
            listener.onAdFailedToLoad(adError);
          }
        } else if (AdType.TYPE_THIRD == adType) {
          // Falls back to the next tier.
          int code = adError.getCode();
          loadInterstitialByType(context,status,AdType.TYPE_SECOND,testDeviceId,isReload,isGame,listener);
        } else {
          // TYPE_SECOND and any unknown tier value retry at TYPE_FIRST.
          int code = adError.getCode();
          loadInterstitialByType(context,status,AdType.TYPE_FIRST,testDeviceId,isReload,isGame,listener);
        }
      }



      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
        if (AdType.TYPE_THIRD == adType) {

        }
        if (listener != null) {
          listener.onAdLoaded();
        }
      }



      @Override
      public void onAdClosed() {
        super.onAdClosed();
        if (listener != null) {
          listener.onAdClosed();
        }
        // The reload reuses this instance, its ad unit and this listener, so a failed reload
        // follows this tier's fallback rule again.
        if (isReload && !AppStateUtils.shouldSkipReload()) {
          loadInterstitial(context,interstitialAd,status,testDeviceId);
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

      @Override
      public void onAdOpened() {
        super.onAdOpened();

        if (listener != null) {
          listener.onAdOpened();
        }
      }
    });

  }

  private static void requestInterstitialAd( @NonNull Context context, final InterstitialAd interstitialAd,
                                             ConsentStatus consentStatus,
                                                String testDeviceId) {
    // With ads disabled no request is made, so no load or failure event fires; exceptions inside
    // are printed and swallowed.
    if (!AppStateUtils.isAdsDisabled(context)) {
      try {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (consentStatus!=null && consentStatus.toString().equalsIgnoreCase(ConsentStatus.NON_PERSONALIZED.toString())){
          Bundle bundle = new Bundle();
          bundle.putString("npa","1");
          builder.addNetworkExtrasBundle(AdMobAdapter.class,bundle);
        }
        if (!TextUtils.isEmpty(testDeviceId)) {
          builder.addTestDevice(testDeviceId);
        }
        AdRequest adRequest = builder.build();
        // A null interstitial still builds the request but does not load it.
        if (interstitialAd != null) {
          interstitialAd.loadAd(adRequest);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
