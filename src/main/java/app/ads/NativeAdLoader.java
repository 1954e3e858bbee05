/*
 * Inflates a native ad layout, requests an ad for it and, when an ad arrives, fills the layout and
 * puts it into the caller's container. The inflate and create entry points lead to
 * inflateAdViewFull or createLoader. createLoader picks an ad unit by mode, registers the
 * bind-and-show callback and passes the builder to attachListener, which builds the loader and
 * sends the request through loadAdRequest. A failed load retries at a lower mode through
 * buildLoader, reusing the same ad view, container and listener, until a mode 0 failure is
 * reported. Optional AdStyle values restyle the text views, the button and the root background.
 */
package app.ads;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;
import java.util.Random;

import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.promotionsdk.R;

import app.sdk.common.core.AppStateUtils;
import app.sdk.common.core.NativeAdListener;

public class NativeAdLoader {

    public static void preload(
            Context context,
            ConsentStatus consentStatus,
            int nativeLayoutStyle,
            int adMode,
            NativeAdListener nativeAdListener
    ) {

    }

    /**
     * Starts a load right away rather than only returning a builder: createLoader builds the
     * loader and sends the request before it returns, so the builder handed back has already
     * served one request. The failure handler calls this with a lowered adMode for each fallback.
     */
    public static AdLoader.Builder buildLoader(Context context,
                                               UnifiedNativeAdView adView,
                                               ViewGroup nativeAdContainer,
                                               ConsentStatus consentStatus,
                                               int nativeLayoutStyle,
                                               int adMode,
                                               String testDeviceId,
                                               NativeAdListener listener) {
        return createLoader(context, adView, nativeAdContainer, consentStatus, nativeLayoutStyle, adMode, testDeviceId, listener);
    }

    /**
     * Same call as createAdView: with no style and no listener, loads and failures are reported to
     * no one and only the container shows the result.
     */
    public static UnifiedNativeAdView inflateAdView(Context context,
                                                    ViewGroup nativeAdContainer,
                                                    ConsentStatus consentStatus,
                                                    int nativeAdStyle,
                                                    int adMode,
                                                    String testDeviceId
    ) {
        return inflateAdViewFull(context, nativeAdContainer, consentStatus, nativeAdStyle, adMode, testDeviceId, null, null);
    }

    public static UnifiedNativeAdView createAdView(Context context,
                                                   ViewGroup nativeAdContainer,
                                                   ConsentStatus consentStatus,
                                                   int nativeAdStyle,
                                                   int adMode,
                                                   String testDeviceId
    ) {
        return inflateAdViewFull(context, nativeAdContainer, consentStatus, nativeAdStyle, adMode, testDeviceId, null, null);
    }

    /**
     * The style is applied once the request has been sent, and load results reach
     * nativeAdListener.
     */
    public static UnifiedNativeAdView inflateAdViewStyled(Context context,
                                                          ViewGroup nativeAdContainer,
                                                          ConsentStatus consentStatus,
                                                          int nativeAdStyle,
                                                          int adMode,
                                                          AdStyle style,
                                                          String testDeviceId,
                                                          NativeAdListener nativeAdListener) {
        return inflateAdViewFull(context, nativeAdContainer, consentStatus, nativeAdStyle, adMode, testDeviceId, style, nativeAdListener);
    }

    /**
     * Same call as inflateAdViewWithStyle.
     */
    public static UnifiedNativeAdView inflateAdViewDefault(Context context,
                                                           ViewGroup nativeAdContainer,
                                                           ConsentStatus consentStatus,
                                                           int nativeAdStyle,
                                                           int adMode,
                                                           String testDeviceId,
                                                           AdStyle defaultStyle) {
        return inflateAdViewFull(context, nativeAdContainer, consentStatus, nativeAdStyle, adMode, testDeviceId, defaultStyle, null);
    }

    public static UnifiedNativeAdView inflateAdViewWithStyle(Context context,
                                                             ViewGroup nativeAdContainer,
                                                             ConsentStatus consentStatus,
                                                             int nativeAdStyle,
                                                             int adMode,
                                                             String testDeviceId,
                                                             AdStyle style) {
        return inflateAdViewFull(context, nativeAdContainer, consentStatus, nativeAdStyle, adMode, testDeviceId, style, null);
    }

    /**
     * No style is applied, but load and failure events reach the listener.
     */
    public static UnifiedNativeAdView inflateAdViewWithListener(
            Context context,
            ViewGroup nativeAdContainer,
            ConsentStatus consentStatus,
            int nativeAdStyle,
            int adMode,
            String testDeviceId,
            NativeAdListener nativeAdListener
    ) {
        return inflateAdViewFull(context, nativeAdContainer, consentStatus, nativeAdStyle, adMode, testDeviceId, null, nativeAdListener);
    }

    /**
     * Returns the inflated view at once, before any ad arrives. The view is added to
     * nativeAdContainer only by the ad callback in createLoader, so if no load succeeds the
     * container is left as it was.
     */
    public static UnifiedNativeAdView inflateAdViewFull(
            Context context,
            ViewGroup nativeAdContainer,
            ConsentStatus consentStatus,
            int nativeAdStyle,
            int adMode,
            String testDeviceId,
            AdStyle style,
            NativeAdListener nativeAdListener
    ) {
        // style 1 uses the small layout, style 0 the medium one
        int layoutId = 0;
        // Callers must pass 0 or 1: any other value leaves layoutId at 0, which names no layout
        // resource.
        if (nativeAdStyle == 1) {
            layoutId = R.layout.layout_native_small;
        } else if (nativeAdStyle == 0) {
            layoutId = R.layout.layout_native_medium;
        }
        // With a null parent the layout's root params are not applied, so match-parent FrameLayout
        // params are set on the next line.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(layoutId, null);
        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The request goes out before styling. This order is harmless because bindAd changes only
        // text, images and visibility, never the colors and sizes that applyStyle sets.
        createLoader(context, adView, nativeAdContainer, consentStatus, nativeAdStyle, adMode, testDeviceId, nativeAdListener);
        if (style != null) {
            applyStyle(adView, style);
        }
        return adView;
    }

    /**
     * Builds the loader from the configured builder, attaches the fallback handling and sends the
     * request. The view, container, mode and listener are captured so a retry can rebuild with the
     * same values.
     */
    private static void attachListener(
            Context context,
            AdLoader.Builder builder,
            UnifiedNativeAdView adView,
            ViewGroup nativeAdContainer,
            ConsentStatus consentStatus,
            int nativeAdStyle,
            int adMode,
            String testDeviceId,
            final NativeAdListener listener
    ) {

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // mode 2 falls back to mode 1, other modes to mode 0; mode 0 reports the failure
                switch (adMode) {
                    // Only a mode 0 failure reaches the listener. For example, a load started at
                    // mode 2 makes up to three requests (modes 2, 1, 0) before onFailed fires
                    // once.
                    case 0: {
                        loadAdError.getCode();
                        if (listener != null) {
                            listener.onFailed(loadAdError);
                        }
                        break;
                    }
                    case 2: {
                        loadAdError.getCode();
                        // Each retry goes through buildLoader, which creates a new builder and
                        // loader for the next ad unit and binds into the same adView and
                        // container.
                        buildLoader(context, adView, nativeAdContainer, consentStatus, nativeAdStyle, 1, testDeviceId, listener);
                        break;
                    }
                    // Mode 1 and any unknown mode fall straight back to mode 0; for example, mode
                    // 5 fails once and then retries once at mode 0.
                    default: {
                        loadAdError.getCode();
                        buildLoader(context, adView, nativeAdContainer, consentStatus, nativeAdStyle, 0, testDeviceId, listener);
                        break;
                    }
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adMode == 2) {
                }
                // Reports success to the listener; the bind callback in createLoader separately
                // calls onNativeAdLoaded.
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        }).build();
        // loadAdRequest sends nothing for premium or subscribed users, and then neither callback
        // above ever runs.
        loadAdRequest(context, consentStatus, testDeviceId, adLoader);
    }

    /**
     * The ad unit, bind callback and native options must all be set before attachListener, because
     * that call builds the loader and sends the request.
     */
    private static AdLoader.Builder createLoader(
            Context context,
            UnifiedNativeAdView adView,
            ViewGroup nativeAdContainer,
            ConsentStatus consentStatus,
            int nativeAdStyle,
            int adMode,
            String testDeviceId,
            NativeAdListener listener) {

        // ad unit ids are looked up by key in AbstractApplication
        String adUnitId;
        // Modes 2 and 1 have their own keys; 0 and any other value use the default key, just as
        // the failure fallback treats unknown modes as ending in 0.
        switch (adMode) {
            case 2: {
                adUnitId = AbstractApplication.get(4326);
                break;
            }
            case 1: {
                adUnitId = AbstractApplication.get(4325);
                break;
            }
            default: {
                adUnitId = AbstractApplication.get(4324);
                break;
            }
        }
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        builder.forUnifiedNativeAd(nativeAd -> {
            // A null ad is ignored and the container is left unchanged.
            if (nativeAd == null) {
                return;
            }

            bindAd(nativeAd, adView, nativeAdStyle);

            // Clearing first keeps a single ad view in the container and detaches adView if an
            // earlier load had already added it, since addView rejects a view that already has a
            // parent.
            nativeAdContainer.removeAllViews();
            nativeAdContainer.addView(adView);
            // The container becomes visible only here; nothing in this class hides it, so callers
            // set its starting visibility.
            nativeAdContainer.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onNativeAdLoaded();
            }

        });
        // Video starts muted. Multiple images are requested so that bindAd can choose among them.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setRequestMultipleImages(true)
                .setMediaAspectRatio(3)
                .build();
        builder.withNativeAdOptions(adOptions);

        attachListener(context, builder, adView, nativeAdContainer, consentStatus, nativeAdStyle, adMode, testDeviceId, listener);
        return builder;
    }

    /**
     * Sends a request only when the user is neither premium nor subscribed. Otherwise it returns
     * without any callback, so listeners are never told.
     */
    private static void loadAdRequest(Context context,
                                      ConsentStatus consentStatus,
                                      String testDeviceId,
                                      AdLoader adLoader) {
        if (!AppStateUtils.isPremiumUser(context) && !AppStateUtils.isSubscribed(context)) {

            AdRequest.Builder builder = new AdRequest.Builder();

            if (consentStatus != null) {
                // Consent is compared by name, ignoring case. Only NON_PERSONALIZED adds the AdMob
                // npa extra asking for non-personalized ads; any other status sends a plain
                // request.
                if (consentStatus.toString().equalsIgnoreCase(ConsentStatus.NON_PERSONALIZED.toString())) {
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                }
            }

            // TextUtils.isEmpty treats null as empty, so a null id adds no test device.
            if (!TextUtils.isEmpty(testDeviceId)) {
                builder.addTestDevice(testDeviceId);
            }
            adLoader.loadAd(builder.build());
        }
    }

    /**
     * Registers the layout's asset views on adView, fills each from the ad and hides those whose
     * asset is missing, then attaches the ad.
     */
    private static void bindAd(
            UnifiedNativeAd unifiedNativeAd,
            UnifiedNativeAdView adView,
            int nativeAdStyle) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media_view));
        adView.setHeadlineView(adView.findViewById(R.id.ad_tv_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_tv_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_btn_call_to_action));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_tv_advertiser));

        // the small layout (style 1) has no rating or icon
        if (nativeAdStyle != 1) {
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setIconView(adView.findViewById(R.id.ad_iv_app_icon));
        }

        // Each block checks the registered view first, because a layout without that id gives a
        // null view and the block is skipped.
        if (adView.getHeadlineView() != null) {
            if (unifiedNativeAd.getHeadline() != null)
                ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
            else
                adView.getHeadlineView().setVisibility(View.GONE);
        }

        // Video media is shown as delivered. For image ads with more than one image, one is picked
        // at random as the main image: with three images, nextInt(3) returns 0, 1 or 2. With one
        // image, image stays null and the content keeps its own main image.
        if (unifiedNativeAd.getMediaContent() != null && adView.getMediaView() != null) {
            if (!unifiedNativeAd.getVideoController().hasVideoContent()) {
                List<NativeAd.Image> images = unifiedNativeAd.getImages();
                NativeAd.Image image = null;
                if (images.size() > 1) {
                    Random rd = new Random();
                    rd.setSeed(System.currentTimeMillis());
                    image = images.get(rd.nextInt(images.size()));
                }
                MediaContent mediaContent = unifiedNativeAd.getMediaContent();
                if (image != null) {
                    mediaContent.setMainImage(image.getDrawable());
                }

                adView.getMediaView().setMediaContent(mediaContent);
            } else {
                adView.getMediaView().setMediaContent(unifiedNativeAd.getMediaContent());
            }
        }

        // A missing body is collapsed with GONE, while a missing call to action, rating or
        // advertiser is made INVISIBLE and keeps its space. Present assets are set VISIBLE
        // explicitly because a reused adView may still be hidden from an earlier ad.
        if (adView.getBodyView() != null) {
            if (unifiedNativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.GONE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
            }
        }

        if (adView.getCallToActionView() != null) {
            if (unifiedNativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
            }
        }

        // Icon and rating views are registered only for layouts other than style 1, so for the
        // small layout these two blocks do nothing.
        if (adView.getIconView() != null) {
            if (unifiedNativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        unifiedNativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        if (adView.getStarRatingView() != null) {
            if (unifiedNativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(unifiedNativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        }

        if (adView.getAdvertiserView() != null) {
            if (unifiedNativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        }
        // Called after every asset view is registered and filled, so the ad is attached to the
        // complete set of views.
        adView.setNativeAd(unifiedNativeAd);
    }

    /**
     * Integer.MIN_VALUE marks an unset color, 0 an unset size or resource, and null an unset
     * drawable. Each view variable holds one lookup shared by a pair of checks.
     */
    private static void applyStyle(UnifiedNativeAdView root, AdStyle adStyle) {
        if (adStyle != null && root != null) {
            TextView textView;
            Button button;
            // Headline: getTextColor sets its color and getStrokeWidth its text size.
            if (adStyle.getTextColor() != Integer.MIN_VALUE) {
                textView = root.findViewById(R.id.ad_tv_headline);
                textView.setTextColor(adStyle.getTextColor());
            } else {
                textView = null;
            }

            if (adStyle.getStrokeWidth() != 0) {
                if (textView == null) {
                    textView = root.findViewById(R.id.ad_tv_headline);
                }
                // setTextSize takes sp, so a stroke width of 14 gives a 14sp headline.
                textView.setTextSize(adStyle.getStrokeWidth());
            }

            // Body: getBackgroundColor sets its text color and getCornerRadius its text size.
            if (adStyle.getBackgroundColor() != Integer.MIN_VALUE) {
                textView = root.findViewById(R.id.ad_tv_body);
                textView.setTextColor(adStyle.getBackgroundColor());
            } else {
                // Reset to null so the size check below looks up the body view instead of resizing
                // the headline kept from the block above.
                textView = null;
            }

            if (adStyle.getCornerRadius() != 0) {
                if (textView == null) {
                    textView = root.findViewById(R.id.ad_tv_body);
                }
                textView.setTextSize(adStyle.getCornerRadius());
            }

            // Call to action: getBorderColor sets its text color, getPadding its text size and
            // getBackground the button background.
            if (adStyle.getBorderColor() != Integer.MIN_VALUE) {
                button = root.findViewById(R.id.ad_btn_call_to_action);
                button.setTextColor(adStyle.getBorderColor());
            } else {
                button = null;
            }

            if (adStyle.getPadding() != 0) {
                if (button == null) {
                    button = root.findViewById(R.id.ad_btn_call_to_action);
                }
                button.setTextSize(adStyle.getPadding());
            }

            if (adStyle.getBackground() != null) {
                if (button == null) {
                    button = root.findViewById(R.id.ad_btn_call_to_action);
                }
                button.setBackground(adStyle.getBackground());
            }

            // Advertiser: getIconSize sets its text size and getIconTint its text color; here the
            // size check comes first.
            if (adStyle.getIconSize() != 0) {
                textView = root.findViewById(R.id.ad_tv_advertiser);
                textView.setTextSize(adStyle.getIconSize());
            } else {
                textView = null;
            }


            if (adStyle.getIconTint() != Integer.MIN_VALUE) {
                if (textView == null) {
                    textView = root.findViewById(R.id.ad_tv_advertiser);
                }
                textView.setTextColor(adStyle.getIconTint());
            }

            // getIconRes is applied as a background resource to the whole ad view.
            if (adStyle.getIconRes() != 0) {
                root.setBackgroundResource(adStyle.getIconRes());
            }


        }
    }
}
