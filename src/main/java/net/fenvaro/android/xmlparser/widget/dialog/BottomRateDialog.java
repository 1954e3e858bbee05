/*
 * Shows a bottom exit dialog that asks for a star rating and, under it, offers a native ad, a
 * promoted gift app, or nothing. onViewCreated looks up the views, wires the stars through
 * setupStars, then picks the promo area. That area is hidden when ads are removed, shows only a
 * gift in gift-only mode, and otherwise shows an ad or a gift chosen by availability and a random
 * draw. onClick handles the taps: 1–3 stars wait for the rate button, 4–5 stars open the store at
 * once, and the exit button or back press also finishes the host activity. The dialog dismisses
 * itself rather than survive state restoration or an orientation change.
 */
package net.fenvaro.android.xmlparser.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.fenvaro.promotion.ads.widget.view.MarqueeButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.fenvaro.android.xmlparser.gift.GiftConfig;
import net.fenvaro.promotionsdk.R;

import promotion.FragmentCallbacks;
import promotion.GiftItem;
import promotion.PromotionUtils;
import utils.DeviceUtils;
import utils.StoreUtils;

public class BottomRateDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = BottomRateDialog.class.getCanonicalName();

    /**
     * Maps star index 0–4 to a rating drawable; it is filled in setupStars.
     */
    public SparseIntArray starResIds;
    /**
     * Kept in on-screen order, star 1 first, so a star's list index doubles as its rating minus
     * one in onClick.
     */
    public List<View> starViews;
    public MarqueeButton rateButton;
    public AppCompatTextView adTagTextView;
    public Group rateGroup;
    public LottieAnimationView animationView;
    public ConstraintLayout giftLayout;
    /**
     * Holds the same list object as PromotionUtils.gifts, not a copy, and may be null or empty.
     */
    public ArrayList<GiftItem> giftItems;
    /**
     * Set by bindGiftContent and checked by onClick before opening the gift's store page, so gift
     * clicks do nothing until a gift is bound.
     */
    public GiftItem currentGift;
    public SharedPreferences preferences;
    /**
     * Orientation captured in onViewCreated and compared in onConfigurationChanged.
     */
    public int orientation;

    public static BottomRateDialog newInstance() {
        return new BottomRateDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation from saved state the dialog closes itself instead of rebuilding its
        // content, which depends on runtime ad and gift state.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        } else {
            setStyle(STYLE_NORMAL, R.style.Promotion_Dialog_Bottom_Exit);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Back press cancels the dialog and also finishes the host activity, matching the exit
        // button.
        return new Dialog(requireContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                dismissAllowingStateLoss();
                requireActivity().finish();
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
            Window window = getDialog().getWindow();
            if (window != null) {
                int color = ContextCompat.getColor(getDialog().getContext(), R.color.promotion_exit_dialog_background_color);
                window.setNavigationBarColor(ColorUtils.setAlphaComponent(color, (int) (255 * 0.2f)));
                window.setNavigationBarColor(color);
            }
        }
        return inflater.inflate(R.layout.layout_dialog_bottom_rate, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recorded here so a later rotation can be detected and the dialog closed.
        orientation = getResources().getConfiguration().orientation;
        FrameLayout contentLayout = view.findViewById(R.id.layout_content);
        FrameLayout contentAdLayout = view.findViewById(R.id.ads_content_layout);
        adTagTextView = view.findViewById(R.id.ad_tag_text_view);

        rateGroup = view.findViewById(R.id.group_rate);
        Group starGroup = view.findViewById(R.id.group_star);
        AppCompatImageView star1ImageView = view.findViewById(R.id.iv_1_star);
        AppCompatImageView star2ImageView = view.findViewById(R.id.iv_2_star);
        AppCompatImageView star3ImageView = view.findViewById(R.id.iv_3_star);
        AppCompatImageView star4ImageView = view.findViewById(R.id.iv_4_star);
        AppCompatImageView star5ImageView = view.findViewById(R.id.iv_5_star);
        animationView = view.findViewById(R.id.animation_view);

        giftLayout = view.findViewById(R.id.layout_gift);
        AppCompatTextView titleTextView = view.findViewById(R.id.tv_title);
        AppCompatTextView descriptionTextView = view.findViewById(R.id.tv_description);
        AppCompatImageView iconImageView = view.findViewById(R.id.iv_icon);
        rateButton = view.findViewById(R.id.btn_rate);
        MarqueeButton exitButton = view.findViewById(R.id.btn_exit);
        MarqueeButton installButton = view.findViewById(R.id.btn_install);

        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        boolean hasRemovedAds = PromotionUtils.isAdsRemoved(requireContext());
        // Must be set before bindGiftContent runs below, because that method reads this field.
        this.giftItems = PromotionUtils.gifts;
        setupStars(starGroup, Arrays.asList(star1ImageView, star2ImageView, star3ImageView, star4ImageView, star5ImageView));
        //广告
        if (hasRemovedAds) {
            giftLayout.setVisibility(View.GONE);
            contentAdLayout.setVisibility(View.GONE);
            adTagTextView.setVisibility(View.GONE);
        } else if (PromotionUtils.isGiftOnly(requireContext())) {
            //only show gift always
            contentAdLayout.setVisibility(View.GONE);
            // With no gifts in gift-only mode, nothing is left to show in the promo area, so its
            // ad tag is hidden too.
            if (giftItems == null || giftItems.isEmpty()) {
                giftLayout.setVisibility(View.GONE);
                adTagTextView.setVisibility(View.GONE);
            } else {
                bindGiftContent(titleTextView, descriptionTextView, iconImageView, installButton);
            }
        } else {
            AdsHelper adsHelper = AdsHelper.getInstance(requireActivity().getApplication());
            FrameLayout adContent = adsHelper.nativeAdsLayout;
            // An ad counts as ready only if the shared native ad layout exists and has at least
            // one child view.
            boolean hasAdsContent = adContent != null && adContent.getChildCount() > 0;
            boolean showAds = false;
            boolean hasGiftAvailable = false;
            if (giftItems != null && !giftItems.isEmpty()) {
                // The loop leaves the flag true only if every gift is installed, because it stops
                // with false at the first one that is not. Negating it then means at least one
                // gift can still be offered. Example: A installed and B not gives true then false,
                // so the result is true.
                for (GiftItem item : giftItems) {
                    hasGiftAvailable = StoreUtils.isInstalled(requireActivity(), item.getPackageName());
                    if (!hasGiftAvailable) break;
                }
                hasGiftAvailable = !hasGiftAvailable;
            }
            if (hasGiftAvailable && hasAdsContent) {
                long second = System.currentTimeMillis();
                Random random = new Random(second);
                // nextInt(10) + 1 yields 1 to 10, and values 4 to 10 pass the check, so when both
                // an ad and a gift are possible the ad wins 7 times in 10.
                int ran = random.nextInt(10) + 1;

                if (ran > 3) {
                    showAds = true;
                }
            } else if (hasAdsContent) {
                showAds = true;
            }

            if (showAds) {
                // True keeps the rounded styling, so showAdContent skips its recoloring branch.
                showAdContent(adContent, contentAdLayout, true);

                giftLayout.setVisibility(View.GONE);
            } else if (hasGiftAvailable) {
                contentAdLayout.setVisibility(View.GONE);
                bindGiftContent(titleTextView, descriptionTextView, iconImageView, installButton);
            } else {
                giftLayout.setVisibility(View.GONE);
                contentAdLayout.setVisibility(View.GONE);
                adTagTextView.setVisibility(View.GONE);
            }
        }


        // These listeners route into onClick; the gift and install listeners are added only when
        // bindGiftContent runs.
        view.findViewById(R.id.layout_exit).setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    /**
     * Shows the gift area unless every listed gift is installed, then binds the first gift in the
     * list, whatever its install state. Title and description are passed both as keys and as
     * fallbacks to GiftConfig.
     */
    public final void bindGiftContent(AppCompatTextView titleTextView, AppCompatTextView descriptionTextView, AppCompatImageView iconImageView, MarqueeButton installButton) {
        if (giftItems != null && !giftItems.isEmpty()) {
            boolean hasGiftAvailable = false;
            for (GiftItem item : giftItems) {
                hasGiftAvailable = StoreUtils.isInstalled(requireActivity(), item.getPackageName());
                if (!hasGiftAvailable) {
                    break;
                }
            }
            if (hasGiftAvailable) {
                giftLayout.setVisibility(View.GONE);
                adTagTextView.setVisibility(View.GONE);
            } else {
                giftLayout.setVisibility(View.VISIBLE);
                adTagTextView.setVisibility(View.VISIBLE);
            }
            currentGift = giftItems.get(0);
            GiftConfig.setTitle(titleTextView, GiftConfig.getTitleMap(requireContext()), currentGift.getTitle(), currentGift.getTitle());
            GiftConfig.setDescription(descriptionTextView, GiftConfig.getDescriptionMap(requireContext()), currentGift.getDescription(), currentGift.getDescription());
            // The icon may come back at once as a bitmap or later through the callback; both paths
            // set the same image view.
            Bitmap bitmap = new FragmentCallbacks().loadImage(PromotionUtils.cachePath, currentGift, (url, bitmap1) -> setImageIfPresent(iconImageView, url, bitmap1));
            if (bitmap != null) {
                iconImageView.setImageBitmap(bitmap);
            }
            giftLayout.setOnClickListener(this);
            installButton.setOnClickListener(this);
        }
    }

    /**
     * Ignores the url and leaves the current image in place when no bitmap was loaded.
     */
    public static void setImageIfPresent(AppCompatImageView imageView, String url, Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }


    /**
     * Moves the shared native ad view into this dialog's ad container. When roundBackground is
     * false it also clears the ad's background and applies the dialog's text colors.
     */
    public final void showAdContent(FrameLayout adContent, FrameLayout adsContentLayout, boolean roundBackground) {
        // A view can have only one parent, and addView throws if it already has one, so the ad is
        // first detached from wherever it was last shown. Note that this removes every child of
        // that previous parent.
        if (adContent.getParent() != null) {
            ViewGroup parent = (ViewGroup) adContent.getParent();
            parent.removeAllViews();
        }
        adsContentLayout.removeAllViews();
        adsContentLayout.addView(adContent);
        if (!roundBackground) {
            View rlayout = adContent.findViewById(R.id.native_ads_layout);
            if (rlayout.getParent() != null && rlayout.getParent() instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) rlayout.getParent();
                vg.setBackgroundColor(0);
            }
            TextView tvHeadline = adContent.findViewById(R.id.ads_headline_text_view);
            TextView tvBody = adContent.findViewById(R.id.ads_body_text_view);
            int textColorPrimary = ContextCompat.getColor(requireContext(), R.color.promotion_exit_dialog_text_color_primary);
            int textColorSecondary = ContextCompat.getColor(requireContext(), R.color.promotion_exit_dialog_text_color_secondary);
            tvHeadline.setTextColor(textColorPrimary);
            tvBody.setTextColor(textColorSecondary);
        }
    }

    public final void setupStars(Group starGroup, List<View> starViews) {
        // The rate group is made visible, but the star group is shown only when the animation end
        // listener below runs.
        rateGroup.setVisibility(View.VISIBLE);
        if (DeviceUtils.isRtl(requireContext())) {
            // Mirrors the animation horizontally on right-to-left layouts so it matches the
            // reversed star order.
            animationView.setScaleX(-1f);
        }
        // Copied into a new list so later index lookups do not depend on the caller's list.
        this.starViews = new ArrayList<>(starViews);
        starResIds = new SparseIntArray();
        starResIds.put(0, R.drawable.ic_rating_1_star);
        starResIds.put(1, R.drawable.ic_rating_2_star);
        starResIds.put(2, R.drawable.ic_rating_3_star);
        starResIds.put(3, R.drawable.ic_rating_4_star);
        starResIds.put(4, R.drawable.ic_rating_5_star);

        // The listener passed here hides the animation view and reveals the star group when the
        // animation ends.
        animationView.g(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animationView.setVisibility(View.INVISIBLE);
                starGroup.setVisibility(View.VISIBLE);
            }
        });

        // Every star uses onClick, where the view id decides between the low and high rating
        // paths.
        for (View starView : this.starViews) {
            starView.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_content) {
            dismissAllowingStateLoss();
        } else if (id == R.id.layout_gift || id == R.id.btn_install) {
            // The referrer is percent-encoded so its nested fields travel as one parameter and
            // carry the campaign id.
            if (currentGift != null) {
                PromotionUtils.setRateDismissed(true);
                PromotionUtils.openAdUrl(requireActivity(), currentGift.getPackageName(), "&referrer=utm_source%3Dvendor_exit_bottom_ad_" + PromotionUtils.getCampaignId() + "%26utm_medium%3Dclick_download");
            }
        } else if (id == R.id.iv_1_star ||
                id == R.id.iv_2_star ||
                id == R.id.iv_3_star) {
            rateButton.setEnabled(true);
            if (animationView.w()) {
                animationView.setVisibility(View.INVISIBLE);
                animationView.m();
            }
            // indexOf uses the list order from setupStars. Example: tapping star 3 gives index 2,
            // so stars 0 to 2 are selected and 3 to 4 are cleared.
            int index = starViews.indexOf(v);
            for (int i = 0; i < starViews.size(); i++) {
                View view = starViews.get(i);
                view.setSelected(i <= index);
            }
            // The chosen index is stored on the button so the rate click can read it; a null tag
            // means no low star was tapped yet.
            rateButton.setTag(index);
        } else if (id == R.id.iv_4_star || id == R.id.iv_5_star) {
            PromotionUtils.setRateDismissed(true);
            // Opens the store through Google Play when it is available, otherwise by this app's
            // package name; either way the rating is marked done and the dialog closes.
            if (DeviceUtils.isGooglePlayAvailable(requireActivity().getApplication())) {
                StoreUtils.openStore(requireActivity());
            } else {
                StoreUtils.openStoreWithPackage(requireActivity(), requireContext().getPackageName());
            }
            Toast.makeText(requireContext(), R.string.fenvaro_rate_feedback_message, Toast.LENGTH_SHORT).show();
            preferences.edit().putBoolean("APP_RATE", true).apply();
            dismissAllowingStateLoss();
        } else if (id == R.id.btn_rate) {
            if (rateButton.getTag() != null) {
                int index = (int) rateButton.getTag();
                // With five stars the bound is 3, so each index a 1–3 star tap can store, 0 to 2,
                // passes this check. The dialog then closes in every case.
                if (index < starViews.size() - 2) {
                    Toast.makeText(requireContext(), R.string.rate_submitted, Toast.LENGTH_SHORT).show();
                    preferences.edit().putBoolean("APP_RATE", true).apply();
                }
                dismissAllowingStateLoss();
            } else {
                // Pressing rate before choosing a star only shows a prompt and keeps the dialog
                // open.
                Toast.makeText(requireContext(), R.string.dialog_fivestar_sub, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.btn_exit) {
            dismissAllowingStateLoss();
            requireActivity().finish();
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes on a real rotation instead of relaying out, since the orientation saved earlier
        // no longer matches.
        if (newConfig.orientation != orientation) {
            dismissAllowingStateLoss();
        }
    }
}
