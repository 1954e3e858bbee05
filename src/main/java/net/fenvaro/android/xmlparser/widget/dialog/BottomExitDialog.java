/*
 * Shows a bottom exit-confirmation dialog that finishes the host activity when the user confirms.
 * Unless ads are removed, its middle shows a cached ad view or a promoted app. onCreate sets the
 * style, or dismisses at once when the fragment is being restored. onViewCreated records the
 * orientation and decides which of the gift row, the inside-gift card and the ads area are
 * visible. Taps are routed by view id through onClick. The fields orientation, insideAd and giftAd
 * are written while the view is built and read later by onClick and onConfigurationChanged.
 */
package net.fenvaro.android.xmlparser.widget.dialog;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.fenvaro.promotion.ads.widget.view.MarqueeButton;
import com.fenvaro.promotion.ads.widget.view.MarqueeTextView;

import e.NonNull;
import e.Nullable;

import g0.d_2;

import java.util.ArrayList;

import l0.b0_2;

import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.android.xmlparser.gift.GiftConfig;
import net.fenvaro.promotionsdk.R;

import promotion.FragmentCallbacks;
import promotion.ImageLoader;
import promotion.PromoAd;
import promotion.PromoHelper;

public class BottomExitDialog extends DialogFragment implements View.OnClickListener {
    public static final String CLASS_NAME = "net.fenvaro.android.xmlparser.widget.dialog.BottomExitDialog";
    /**
     * Set in onViewCreated and compared in onConfigurationChanged, so a rotation closes the dialog
     * instead of laying it out again.
     */
    public int orientation;
    /**
     * Chosen from PromoHelper.giftAds only when no cached ad exists; while it stays null, onClick
     * ignores the inside install button.
     */
    public PromoAd insideAd;
    /**
     * Set by showPromoGift to the first entry of PromoHelper.getAds(); onClick skips the gift
     * download while it is null.
     */
    public PromoAd giftAd;

    //set icon
    public static void setIconBitmap(AppCompatImageView icon, Bitmap bitmap) {
        // A null bitmap leaves whatever image the view already holds.
        if (bitmap != null) {
            icon.setImageBitmap(bitmap);
        }
    }

    //set cover
    public static void setCoverBitmap(AppCompatImageView cover, Bitmap bitmap) {
        if (bitmap != null) {
            cover.setImageBitmap(bitmap);
        }
    }

    //set gift icon
    public static void setIconBitmapWithKey(AppCompatImageView icon, String filePath, Bitmap bitmap) {
        // The key is accepted to fit the loader callback, but only the bitmap is used.
        if (null != bitmap) {
            icon.setImageBitmap(bitmap);
        }
    }

    public static BottomExitDialog newInstance() {
        return new BottomExitDialog();
    }

    //promotion
    public final void showPromoGift(AppCompatTextView title, AppCompatTextView description, AppCompatImageView icon, AppCompatImageView setupButton,
                               ConstraintLayout viewGiftAppLayout, FrameLayout layoutGift) {
        // Only the first ad is used; a null or empty list hides the gift row and attaches no
        // listeners.
        ArrayList<PromoAd> ads = PromoHelper.getAds();
        if (ads != null && !ads.isEmpty()) {
            giftAd = ads.get(0);
            GiftConfig.setGiftTitle(title, GiftConfig.getTitleConfig(requireContext()), giftAd.getTitle(), giftAd.getTitle());
            GiftConfig.setGiftDescription(description, GiftConfig.getDescriptionConfig(requireContext()), giftAd.getDescription(), giftAd.getBody());
            //get icon
            Bitmap bitmap = new FragmentCallbacks().loadIcon(PromoHelper.cachePrefix, giftAd, (key, value) -> setIconBitmapWithKey(icon, key, value));
            // The returned bitmap and the callback's bitmap both go into the same icon, so
            // whichever path yields a non-null bitmap is shown.
            if (bitmap != null) {
                icon.setImageBitmap(bitmap);
            }
            // Both views route to onClick, which matches them by the ids layout_gift and
            // btn_icon_install.
            viewGiftAppLayout.setOnClickListener(this);
            setupButton.setOnClickListener(this);
        } else {
            viewGiftAppLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.exit_button) {
            // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
            // state, where a plain dismiss would throw.
            dismissAllowingStateLoss();
            requireActivity().finish();
        } else if (id == R.id.layout_gift || id == R.id.btn_icon_install) {
            if (null != giftAd) {
                // Marks the ad as clicked, then opens its link with a referrer carrying the
                // current session id and a click_download medium.
                PromoHelper.setClicked(true);
                PromoHelper.startDownload(requireActivity(), giftAd.getLink(), "&referrer=utm_source%3Dcoocent_exit_bottom_ad_" + PromoHelper.getSessionId() + "%26utm_medium%3Dclick_download");
            }
        } else if (id == R.id.inside_ads_gift_install_button) {
            if (insideAd != null) {
                PromoHelper.setClicked(true);
                PromoHelper.startDownload(requireActivity(), insideAd.getLink(), "&referrer=utm_source%3Dcoocent_exit_bottom_ad_" + PromoHelper.getSessionId() + "%26utm_medium%3Dclick_download");
            }
        } else if (id == R.id.cancel_button || id == R.id.content_layout) {
            // Cancel and taps on content_layout only close the dialog; the activity keeps running.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Matching orientations, such as a theme or locale change, keep the dialog open.
        if (newConfig.orientation != orientation) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance would come back without its chosen ads or attached ad view, because
        // none of the fields are saved, so it closes immediately.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
            return;
        }
        setStyle(STYLE_NORMAL, R.style.Promotion_Dialog_Bottom_Exit);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Back is overridden to close the dialog and also finish the activity, the same as the
        // exit button.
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
            // A touch outside the window cancels the dialog without finishing the activity.
            getDialog().setCanceledOnTouchOutside(true);
            Window window = getDialog().getWindow();
            if (window != null) {
                // The colour comes from promotion_exit_dialog_background_color so the navigation
                // bar can be tinted to match the dialog.
                int navigationBackgroundColor = d_2.f(getDialog().getContext(), R.color.promotion_exit_dialog_background_color);
                window.setNavigationBarColor(b0_2.B(navigationBackgroundColor, 51));
                window.setNavigationBarColor(navigationBackgroundColor);
            }
        }

        return inflater.inflate(R.layout.layout_dialog_bottom_exit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is the baseline orientation that onConfigurationChanged compares against.
        orientation = getResources().getConfiguration().orientation;

        FrameLayout contentLayout = view.findViewById(R.id.content_layout);
        FrameLayout adsLayout = view.findViewById(R.id.ads_layout);
        FrameLayout adsContentLayout = view.findViewById(R.id.ads_content_layout);

        // Recommended Gift
        ConstraintLayout insideAdsGiftLayout = view.findViewById(R.id.inside_ads_gift_layout);
        AppCompatImageView insideAdsGiftCover = view.findViewById(R.id.inside_ads_gift_cover);
        AppCompatImageView insideAdsGiftIcon = view.findViewById(R.id.inside_ads_gift_icon);
        MarqueeTextView insideAdsGiftTitle = view.findViewById(R.id.inside_ads_gift_title);
        MarqueeTextView insideAdsGiftDescription = view.findViewById(R.id.inside_ads_gift_description_text_view);
        MarqueeButton insideAdsGiftInstallButton = view.findViewById(R.id.inside_ads_gift_install_button);

        MarqueeTextView cancelButton = view.findViewById(R.id.cancel_button);
        MarqueeTextView exitButton = view.findViewById(R.id.exit_button);

        //show gift layout
        ConstraintLayout viewGiftAppLayout = view.findViewById(R.id.layout_gift);
        AppCompatTextView title = view.findViewById(R.id.tv_title);
        AppCompatTextView description = view.findViewById(R.id.tv_description);
        AppCompatImageView icon = view.findViewById(R.id.iv_icon);
        AppCompatImageView setupButton = view.findViewById(R.id.btn_icon_install);

        // With ads removed, only the cancel and exit controls remain useful.
        if (PromoHelper.isAdRemoved(requireContext())) {
            viewGiftAppLayout.setVisibility(View.GONE);
            adsLayout.setVisibility(View.GONE);
        } else {
            // True only for app type 0 in portrait, so any other app type is laid out as in
            // landscape.
            boolean isPortrait = ((AbstractApplication) requireActivity().getApplication()).getAppType() == 0
                    && orientation == Configuration.ORIENTATION_PORTRAIT;
            FrameLayout frameLayout = AdsHelper.getInstance(requireActivity().getApplication()).cachedAdLayout;
            // The cached ad counts only if its container has at least one child.
            if (frameLayout != null && frameLayout.getChildCount() != 0) {
                // Cached ad available
                adsContentLayout.setVisibility(View.VISIBLE);

                // Remove the previous view from its parent
                if (frameLayout.getParent() != null) {
                    ((ViewGroup) frameLayout.getParent()).removeAllViews();
                }

                // and show the ad
                adsContentLayout.removeAllViews();
                // A View can have only one parent, so the shared cached layout is first detached
                // from any earlier host; note that removeAllViews clears every child of that old
                // parent, not just this layout.
                adsContentLayout.addView(frameLayout);

                SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(requireContext());
                // Reads APP_RATE from the default preferences; it is false when the key was never
                // written.
                boolean isRated = setting.getBoolean("APP_RATE", false);
                // Rated and portrait shows the gift row plus the ads area, and rated in landscape
                // hides both. Unrated always shows the ads area, with the gift row hidden,
                // whatever the orientation.
                if (isRated) {
                    if (isPortrait) {
                        insideAdsGiftLayout.setVisibility(View.GONE);
                        viewGiftAppLayout.setVisibility(View.VISIBLE);
                        adsLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewGiftAppLayout.setVisibility(View.GONE);
                        adsLayout.setVisibility(View.GONE);
                    }
                } else {
                    viewGiftAppLayout.setVisibility(View.GONE);
                    insideAdsGiftLayout.setVisibility(View.GONE);
                    adsLayout.setVisibility(View.VISIBLE);
                }

                // showPromoGift can only hide the gift row again when it has no ads; it never
                // makes the row visible, so the choices above stand.
                showPromoGift(title, description, icon, setupButton, viewGiftAppLayout, adsLayout);
            } else {
                // No cached ad available
                adsContentLayout.setVisibility(View.GONE);

                // Recommend a gift while ads missing
                ArrayList<PromoAd> giftAds = PromoHelper.giftAds;
                // Without a cached ad, a non-empty gift list fills the inside card, which shows
                // only in portrait.
                if (giftAds != null && !giftAds.isEmpty()) {
                    viewGiftAppLayout.setVisibility(View.GONE);
                    if (isPortrait) {
                        insideAdsGiftLayout.setVisibility(View.VISIBLE);
                        adsLayout.setVisibility(View.VISIBLE);
                    } else {
                        adsLayout.setVisibility(View.GONE);
                    }

                    // An index past the end falls back to the first entry. For example, with size
                    // 3 an index of 3 picks entry 0, while an index of 1 picks entry 1.
                    if (giftAds.size() <= PromoHelper.insideAdIndex) {
                        insideAd = giftAds.get(0);
                    } else {
                        insideAd = giftAds.get(PromoHelper.insideAdIndex);
                    }
                    GiftConfig.setGiftTitle(insideAdsGiftTitle, GiftConfig.getTitleConfig(requireActivity()), insideAd.getTitle(), insideAd.getTitle());
                    GiftConfig.setGiftDescription(insideAdsGiftDescription, GiftConfig.getDescriptionConfig(requireActivity()), insideAd.getDescription(), insideAd.getBody());
                    // The icon is cached under the prefix plus the link, and the cover adds
                    // ".icon_bannerPath" to that, so one ad's two images never share a key.
                    ImageLoader.load(insideAd.getIconUrl(), PromoHelper.cachePrefix + insideAd.getLink(), bitmap -> setIconBitmap(insideAdsGiftIcon, bitmap));
                    ImageLoader.load(insideAd.getCoverUrl(), PromoHelper.cachePrefix + insideAd.getLink() + ".icon_bannerPath", bitmap -> setCoverBitmap(insideAdsGiftCover, bitmap));
                    // This listener is set only here, so onClick's inside-install branch can fire
                    // only once insideAd has been assigned.
                    insideAdsGiftInstallButton.setOnClickListener(this);
                } else {
                    // With neither a cached ad nor gift ads, the gift row is the fallback in
                    // portrait.
                    if (isPortrait) {
                        viewGiftAppLayout.setVisibility(View.VISIBLE);
                        insideAdsGiftLayout.setVisibility(View.GONE);
                        adsLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewGiftAppLayout.setVisibility(View.GONE);
                        adsLayout.setVisibility(View.GONE);
                    }

                    showPromoGift(title, description, icon, setupButton, viewGiftAppLayout, adsLayout);
                }
            }
        }

        View exitLayout = view.findViewById(R.id.exit_layout);
        // onClick has no branch for exit_layout, so taps on it only make the view clickable and
        // trigger nothing.
        exitLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }
}
