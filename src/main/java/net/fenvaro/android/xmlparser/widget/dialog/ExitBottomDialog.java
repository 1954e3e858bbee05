/*
 * Bottom exit dialog shown before the host activity finishes, offering a five-star rating step,
 * one promoted gift app, a grid of more gifts and, when allowed, a banner ad placed in the exit
 * layout. newInstance stores the rated and showAd flags as arguments, onCreate reads them, and
 * onViewCreated binds the views, reuses or requests the banner, and chooses between the rating
 * state and the cancel state built by showCancelState. Every tap goes through onClick, where the
 * chosen star index rides on the rate button's tag until the rate button reads it back. The dialog
 * closes itself on a package-scoped dismiss broadcast, on an orientation change and when restored
 * from saved state, and onDestroy unregisters that receiver and empties the exit layout.
 */
package net.fenvaro.android.xmlparser.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.fenvaro.promotion.ads.widget.view.MarqueeButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mc.BannerCallback;

import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.android.xmlparser.gift.GiftConfig;
import net.fenvaro.promotionsdk.R;

import rc.BannerHolder;

import vq.GiftItem;
import vq.ImageLoader;
import vq.PromotionUtils;

import yq.GiftAdapter;

import br.LayoutUtils;
import br.RateHelper;

/**
 * Bottom exit dialog, showing a rating view, a cross promotion gift item
 * and an ad when one is available.
 */
public class ExitBottomDialog extends DialogFragment implements View.OnClickListener {

    public static final String CLASS_NAME = "net.fenvaro.android.xmlparser.widget.dialog.ExitBottomDialog";

    /**
     * Argument key written by newInstance and read in onCreate; Bundle.getBoolean returns false
     * when the key is absent.
     */
    public static final String IS_RATED_KEY = "is_rated";
    /**
     * Suffix of the broadcast action that closes the dialog; onViewCreated prefixes it with the
     * package name and a dot, so each app listens on its own action string.
     */
    public static final String DISMISS_RATE_ACTION = "DISMISS_RATE";

    public static final String SHOW_KEY = "show";

    public ConstraintLayout exitLayout;
    public ConstraintLayout giftLayout;
    public ConstraintLayout ratedGiftLayout;
    public Group rateGroup;
    public ImageSwitcher starSwitcher;
    public LottieAnimationView animationView;
    /**
     * First entry of giftList, shown in the single gift card; it stays null when the list is null
     * or empty, which makes gift and install taps do nothing.
     */
    public GiftItem selectedGift;
    /**
     * Star views ordered from one star to five, so a star's index in this list equals its rating
     * minus one; filled only in the unrated branch of onViewCreated.
     */
    public List<View> starViews;
    /**
     * Maps the same star index, 0 to 4, to the drawable shown in starSwitcher.
     */
    public SparseIntArray starIcons;
    public MarqueeButton rateButton;
    public ArrayList<GiftItem> giftList;
    /**
     * True once a rating was recorded or the caller passed true; in that state the rate button
     * reads Cancel and only dismisses.
     */
    public boolean rated = false;
    public boolean showAd = false;
    public SharedPreferences preferences;
    /**
     * Orientation captured in onViewCreated, compared in onConfigurationChanged to close the
     * dialog when the device turns.
     */
    public int orientation;
    public BroadcastReceiver dismissReceiver;

    /**
     * Factory to use instead of the constructor, because the flags travel in the arguments Bundle
     * and are read back in onCreate.
     */
    public static ExitBottomDialog newInstance(boolean rated, boolean showAd) {
        ExitBottomDialog exitBottomDialog = new ExitBottomDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_RATED_KEY, rated);
        bundle.putBoolean(SHOW_KEY, showAd);
        exitBottomDialog.setArguments(bundle);
        return exitBottomDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance is dismissed straight away instead of rebuilt, so the dialog never
        // comes back after recreation; the state-loss variant lets this run even though the host
        // state has been saved.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
            return;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            rated = bundle.getBoolean(IS_RATED_KEY);
            showAd = bundle.getBoolean(SHOW_KEY);
        }
        // setStyle takes effect only before the dialog is created, which is why it runs here
        // rather than in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Promotion_Dialog_Bottom_Exit);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is null when the fragment is not shown as a dialog, so the window setup is
        // skipped in that case.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
            Window window = getDialog().getWindow();
            if (window != null) {
                int color = ContextCompat.getColor(getDialog().getContext(), R.color.promotion_exit_dialog_background_color);
                window.setNavigationBarColor(ColorUtils.setAlphaComponent(color, 51));
                window.setNavigationBarColor(color);
            }
        }
        return inflater.inflate(R.layout.layout_dialog_bottom_exit_rate, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FrameLayout contentLayout = view.findViewById(R.id.layout_content);
        exitLayout = view.findViewById(R.id.layout_exit);
        rateGroup = view.findViewById(R.id.group_rate);
        Group starGroup = view.findViewById(R.id.group_star);
        starSwitcher = view.findViewById(R.id.is_star);
        AppCompatImageView star1 = view.findViewById(R.id.iv_1_star);
        AppCompatImageView star2 = view.findViewById(R.id.iv_2_star);
        AppCompatImageView star3 = view.findViewById(R.id.iv_3_star);
        AppCompatImageView star4 = view.findViewById(R.id.iv_4_star);
        AppCompatImageView star5 = view.findViewById(R.id.iv_5_star);
        animationView = view.findViewById(R.id.animation_view);
        giftLayout = view.findViewById(R.id.layout_gift);
        AppCompatTextView title = view.findViewById(R.id.tv_title);
        AppCompatTextView description = view.findViewById(R.id.tv_description);
        AppCompatImageView icon = view.findViewById(R.id.iv_icon);
        MarqueeButton installButton = view.findViewById(R.id.btn_install);
        rateButton = view.findViewById(R.id.btn_rate);
        MarqueeButton exitButton = view.findViewById(R.id.btn_exit);
        ratedGiftLayout = view.findViewById(R.id.layout_rated_gift);
        RecyclerView giftRecycler = view.findViewById(R.id.rv_gift);


        orientation = getResources().getConfiguration().orientation;

        // when set, neither the gift item nor the ad is shown
        boolean enablePromotion = PromotionUtils.isPromotionHidden(requireContext());

        Application application = requireActivity().getApplication();

        // The banner is attempted only when exit ads are not disabled and the promotion-hidden
        // flag is false.
        if (!PromotionUtils.isExitAdDisabled(requireContext()) && !enablePromotion) {
            AdsHelper adsHelper = AdsHelper.getInstance(application);
            // A banner already held by the AdsHelper singleton is placed at once; otherwise one is
            // requested and placed from the load callback.
            if (adsHelper.bannerLayout != null) {
                showAdInLayout(application);
            } else {
                // Without an AbstractApplication there is no configured banner id, so an empty id
                // is passed.
                String P_ID;
                if (application instanceof AbstractApplication) {
                    P_ID = ((AbstractApplication) application).getBannerAdId();
                } else {
                    P_ID = "";
                }
                AdsHelper.Companion.getInstance(application).loadBanner(requireActivity(), P_ID, -1, new BannerCallback() {
                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public boolean isEnabled() {
                        return true;
                    }

                    @Override
                    public void onAdFailed(@NonNull String errorMsg) {
                        // A failed load releases the banner so no half-built banner stays in the
                        // singleton.
                        AdsHelper.getInstance(application).releaseBanner();
                    }

                    @Override
                    public void onAdLoaded(BannerHolder banner) {
                        // Posting to the main looper makes the view changes in showAdInLayout run
                        // on the main thread whichever thread reports the load.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(() -> showAdIfReady(application));
                    }

                    public final void showAdIfReady(Application application) {
                        // bannerLayout is checked again inside the posted task before it is
                        // placed.
                        if (AdsHelper.getInstance(application).bannerLayout != null) {
                            showAdInLayout(application);
                        }
                    }
                });
            }
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());

        // Holds the same list object as PromotionUtils.giftItems, so the gift card and the grid
        // show whatever that shared list contains.
        giftList = PromotionUtils.giftItems;

        // The factory has to be set before setImageResource, because the switcher builds its image
        // views from it.
        starSwitcher.setFactory(this::createStarView);
        starSwitcher.setImageResource(R.drawable.ic_rating_5_star);
        starSwitcher.setInAnimation(requireContext(), R.anim.anim_exit_dialog_enter_switch_image);
        starSwitcher.setOutAnimation(requireContext(), R.anim.anim_exit_dialog_exit_switch_image);

        // Already rated: skip the stars and go straight to the cancel layout; the star and gift
        // listeners below are then never attached.
        if (rated) {
            showCancelState();
        } else {
            rateGroup.setVisibility(View.VISIBLE);
            ratedGiftLayout.setVisibility(View.GONE);
            if (LayoutUtils.isRtl(requireContext())) {
                // Mirrors the animation horizontally on right-to-left layouts.
                animationView.setScaleX(-1);
            }

            // The gift card is visible only when promotion is not hidden and there is at least one
            // gift.
            giftLayout.setVisibility(
                    !enablePromotion && giftList != null && !giftList.isEmpty() ? View.VISIBLE : View.GONE);

            starViews = new ArrayList<>(Arrays.asList(star1, star2, star3, star4, star5));
            starIcons = new SparseIntArray();
            starIcons.put(0, R.drawable.ic_rating_1_star);
            starIcons.put(1, R.drawable.ic_rating_2_star);
            starIcons.put(2, R.drawable.ic_rating_3_star);
            starIcons.put(3, R.drawable.ic_rating_4_star);
            starIcons.put(4, R.drawable.ic_rating_5_star);

            if (giftList != null && !giftList.isEmpty()) {
                selectedGift = giftList.get(0);
                GiftConfig.setTitle(title, GiftConfig.getTitleMap(requireContext()),
                        selectedGift.getTitle(), selectedGift.getTitle());
                GiftConfig.setDescription(description, GiftConfig.getDescriptionMap(requireContext()),
                        selectedGift.getDescription(),
                        selectedGift.getDefaultDescription());
                // The icon may come back directly or later through the callback; each path sets it
                // only when the bitmap is not null.
                Bitmap bitmap = new ImageLoader().loadIcon(PromotionUtils.iconCacheDir, selectedGift,
                        (id, bitmap1) -> setBitmapIfNotNull(icon, id, bitmap1));
                if (bitmap != null) {
                    icon.setImageBitmap(bitmap);
                }
            }

            // When the intro animation ends it is hidden and the tappable stars are shown in its
            // place.
            animationView.g(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ExitBottomDialog.this.animationView.setVisibility(View.INVISIBLE);
                    starGroup.setVisibility(View.VISIBLE);
                }
            });

            for (View v : starViews) {
                v.setOnClickListener(this);
            }

            giftLayout.setOnClickListener(this);
            installButton.setOnClickListener(this);
        }
        // The gift grid is set up in both states, with four columns.
        giftRecycler.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 4, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean o() {
                return false;
            }
        };
        giftRecycler.setLayoutManager(layoutManager);
        GiftAdapter adapter = new GiftAdapter(requireContext(), giftList, R.layout.item_exit_fullscreen_gift, 8, false, true);
        giftRecycler.setAdapter(adapter);
        // Tapping a grid gift opens its store page, the same path as the single gift card.
        adapter.setOnGiftRateItemOnClickListener(this::openAppDownload);
        // contentLayout is the area around the sheet, so tapping it closes the dialog.
        contentLayout.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);

        final String dismissAction = requireContext().getPackageName() + "." + DISMISS_RATE_ACTION;
        dismissReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(), dismissAction)) {
                    dismissAllowingStateLoss();
                }
            }
        };
        IntentFilter dismissFilter = new IntentFilter();
        dismissFilter.addAction(dismissAction);
        // Registered on every view creation and unregistered in onDestroy; a matching broadcast
        // closes the dialog even after its state is saved.
        requireContext().registerReceiver(dismissReceiver, dismissFilter);
    }

    /**
     * Hides the stars and gift card, shows the rated gift layout and turns the rate button into an
     * enabled Cancel button, which the rated branch of onClick treats as a plain dismiss.
     */
    private void showCancelState() {
        giftLayout.setVisibility(View.INVISIBLE);
        rateGroup.setVisibility(View.INVISIBLE);
        ratedGiftLayout.setVisibility(View.VISIBLE);

        rateButton.setBackground(ContextCompat.getDrawable(requireContext(),
                R.drawable.drawable_bg_exit_activity_exit_btn));
        rateButton.setTextColor(ContextCompat.getColorStateList(requireContext(),
                R.color.promotion_exit_dialog_text_color_secondary));
        rateButton.setText(android.R.string.cancel);
        rateButton.setContentDescription(getString(android.R.string.cancel));
        rateButton.setEnabled(true);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the dialog when the orientation differs from the one captured at view creation,
        // instead of re-laying out the sheet.
        if (newConfig.orientation != orientation) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null reset keeps a second onDestroy from unregistering the same receiver twice.
        if (dismissReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(dismissReceiver);
            dismissReceiver = null;
        }
        if (exitLayout != null) {
            // Removes every child, including any banner added by showAdInLayout, so the banner
            // held by AdsHelper is not left attached to this dialog's layout.
            exitLayout.removeAllViews();
        }
    }

    public static void setBitmapIfNotNull(AppCompatImageView view, String id, Bitmap bitmap) {
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }

    /**
     * Does nothing once the fragment is detached (null context) or when the shared banner layout
     * has no children.
     */
    public final void showAdInLayout(Application application) {
        if (getContext() != null) {
            AdsHelper adsHelper = AdsHelper.getInstance(application);
            FrameLayout adsLayout = adsHelper.bannerLayout;
            if (adsLayout != null && adsLayout.getChildCount() != 0) {
                // A View can have only one parent, so the banner is detached from wherever it was
                // last shown before being added here; addView would throw otherwise.
                if (adsLayout.getParent() != null) {
                    ViewGroup parent = (ViewGroup) adsLayout.getParent();
                    parent.removeView(adsLayout);
                }
                ConstraintLayout.LayoutParams params =
                        new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT);
                params.k = R.id.layout_rate;
                params.t = ConstraintLayout.LayoutParams.PARENT_ID;
                params.v = ConstraintLayout.LayoutParams.PARENT_ID;
                exitLayout.addView(adsLayout, params);
                // Gives the exit layout the dialog background colour once a banner is added.
                exitLayout.setBackgroundColor(ContextCompat.getColor(getContext(),
                        R.color.promotion_exit_dialog_background_color));
            }
        }
    }

    /**
     * Factory for starSwitcher; each image view fills the switcher so the rating drawable spans
     * its full area.
     */
    public final View createStarView() {
        AppCompatImageView starView = new AppCompatImageView(requireContext());
        starView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return starView;
    }

    public final void openAppDownload(GiftItem giftItem) {
        // Marks that the user is leaving for the store before it is opened.
        PromotionUtils.setLeavingApp(true);
        // The referrer is percent-encoded (%3D is '=' and %26 is '&'), so the store receives
        // utm_source=fenvaro_exit_bottom_ad_<app name>&utm_medium=click_download as one parameter.
        PromotionUtils.openStore(requireActivity(), giftItem.getPackageName(),
                "&referrer=utm_source%3Dcoocent_exit_bottom_ad_" + PromotionUtils.getAppName() + "%26utm_medium%3Dclick_download");
    }

    @Override
    public void onClick(View v) {
        // All taps come through here; the branches are chosen by view id.
        int id = v.getId();
        if (id == R.id.iv_1_star || id == R.id.iv_2_star || id == R.id.iv_3_star
                || id == R.id.iv_4_star || id == R.id.iv_5_star) {
            rateButton.setEnabled(true);
            if (animationView.w()) {
                animationView.setVisibility(View.INVISIBLE);
                animationView.m();
            }
            // The tapped star's index drives the selection: tapping the third star gives index 2,
            // so stars 0 to 2 become selected and 3 and 4 are cleared.
            int index = starViews.indexOf(v);
            for (int i = 0; i < starViews.size(); i++) {
                starViews.get(i).setSelected(i <= index);
            }
            // Swaps in the matching drawable, for index 2 the three-star icon, using the
            // switcher's in and out animations.
            starSwitcher.setImageResource(starIcons.get(index));
            // Stores the index on the rate button, where the btn_rate branch reads it back.
            rateButton.setTag(index);
        } else if (id == R.id.layout_gift || id == R.id.btn_install) {
            if (selectedGift != null) {
                openAppDownload(selectedGift);
            }
        } else if (id == R.id.btn_rate) {

            if (!rated) {
                // With no star tapped the tag is null, so nothing is recorded, but the flow below
                // still closes or switches to the cancel state.
                if (rateButton.getTag() != null) {
                    int rate = (int) rateButton.getTag();
                    // With five stars, indexes 0 to 3 (one to four stars) only show a thank-you
                    // toast, while index 4 (five stars) opens the store rating page; both paths
                    // set rated and save APP_RATE as true.
                    if (rate < starViews.size() - 1) {
                        rated = true;
                        Toast.makeText(requireContext(), R.string.rate_submitted, Toast.LENGTH_SHORT).show();
                        preferences.edit().putBoolean("APP_RATE", true).apply();
                    } else if (rate == starViews.size() - 1) {
                        PromotionUtils.setLeavingApp(true);
                        rated = true;
                        RateHelper.rateOnStore(requireActivity());
                        Toast.makeText(requireContext(), R.string.fenvaro_rate_feedback_message, Toast.LENGTH_SHORT).show();
                        preferences.edit().putBoolean("APP_RATE", true).apply();
                    }
                }
                // With no gifts to show, or promotion hidden, rating ends the exit flow and
                // finishes the activity; otherwise the cancel state appears so the rated gift
                // layout can be seen.
                if (giftList == null || giftList.isEmpty() || PromotionUtils.isPromotionHidden(requireContext())) {
                    dismissAllowingStateLoss();
                    requireActivity().finish();
                } else {
                    showCancelState();
                }
            } else {
                // In the rated state this button is Cancel, so it only closes the dialog and the
                // activity stays open.
                dismissAllowingStateLoss();
            }
        } else if (id == R.id.layout_content) {
            dismissAllowingStateLoss();
        } else if (id == R.id.btn_exit) {
            // The dialog is dismissed first, so it is gone before any interstitial or finish.
            dismissAllowingStateLoss();
            AdsHelper adsHelper = AdsHelper.getInstance(requireActivity().getApplication());
            if (showAd && adsHelper.isAdEnabled(102)) {
                boolean shown = adsHelper.showInterstitial(requireActivity());
                PromotionUtils.setInterstitialShown(shown);
                // When the interstitial is shown, the activity is left running; it finishes only
                // when no interstitial was attempted or it failed to show.
                if (shown) {
                    return;
                }
            }
            requireActivity().finish();
        }
    }
}
