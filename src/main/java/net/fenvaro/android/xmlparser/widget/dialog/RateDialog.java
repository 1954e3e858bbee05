/*
 * Shows a dialog that asks the user for a one-to-five star rating and, below five stars, can
 * reveal a promoted gift app and a feedback button. The static show methods build the fragment
 * with gift-name and email arguments and add it under a tag; onCreate reads the arguments, and
 * onViewCreated finds the views, fills the star lists and binds the gift. onClick then handles
 * star taps, submission, feedback mail, closing and gift taps, using the star views, drawables,
 * selected gift and email that those earlier steps set up. The rate button's tag carries the
 * chosen star index from a star tap to the submit tap.
 */
package net.fenvaro.android.xmlparser.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.promotion.ads.widget.view.MarqueeButton;
import com.fenvaro.ui.cast.widget.MarqueeTextView;

import promotion.FragmentCallbacks;
import promotion.GiftItem;
import promotion.GiftManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import rate.RateUtils;
import net.fenvaro.android.xmlparser.gift.GiftConfig;
import net.fenvaro.promotionsdk.R;

public class RateDialog extends DialogFragment implements View.OnClickListener {
    public static final String CLASS_NAME = RateDialog.class.getName();
    public static final String ARG_GIFT_NAME = "gift_name";
    public static final String ARG_EMAIL = "email";
    public Group starGroup;
    public AppCompatButton feedbackButton;
    public FrameLayout rateButtonLayout;
    public AppCompatTextView rateTextView;
    /**
     * Maps star index 0 to 4 to its rating drawable; its keys follow the order of starViews.
     */
    public SparseIntArray starDrawables;
    public LottieAnimationView animationView;
    public ConstraintLayout giftContainerLayout;
    public ConstraintLayout rateContentLayout;

    public AppCompatImageView starImageView;
    public SharedPreferences preferences;
    /**
     * Star views ordered one to five, so a view's index in this list is the rating minus one.
     */
    public List<View> starViews;

    /**
     * Set by bindGiftView and read when the gift area or install button is tapped; null when no
     * gift list or gift name exists.
     */
    @Nullable
    public GiftItem selectedGift;
    @Nullable
    public String giftName;
    @Nullable
    public String email;

    /**
     * Hides the star row while the Lottie animation plays, then shows the stars and hides the
     * animation once it ends; it is detached in onDestroy.
     */
    public final AnimatorListenerAdapter animatorListener =
            new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            starGroup.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            starGroup.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * The url argument is unused; a null bitmap leaves the icon unchanged.
     */
    private static void setBitmapIfPresent(AppCompatImageView imageView, String url, Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * With a null email and gift name, the gift area and feedback button are hidden and a feedback
     * tap does nothing.
     */
    public static void showDialog(@NonNull FragmentManager fragmentManager) {
        showGiftDialog(fragmentManager, null, null);
    }

    public static void showGiftDialog(@NonNull FragmentManager fragmentManager, String email, @Nullable String giftName) {
        // Each gift name gets its own tag, e.g. gift "x" gives CLASS_NAME + "_x", so dialogs for
        // different gifts are tracked apart; without a name the class name alone is used.
        String tag = giftName == null ? CLASS_NAME : (CLASS_NAME + "_" + giftName);
        RateDialog dialog = (RateDialog) fragmentManager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = new RateDialog();
            Bundle args = new Bundle();
            args.putString(ARG_GIFT_NAME, giftName);
            args.putString(ARG_EMAIL, email);
            dialog.setArguments(args);
        }
        dialog.showFragment(fragmentManager, tag);
    }

    /**
     * Needs giftContainerLayout and feedbackButton already found, so it runs in onViewCreated
     * after the lookups.
     */
    public final void bindGiftView() {
        List<GiftItem> giftList = GiftManager.getGifts();
        // With no gifts or no requested gift name, both the gift area and the feedback button are
        // hidden and no click listeners are set on the gift views.
        if (giftList == null || giftList.isEmpty() || giftName == null) {
            feedbackButton.setVisibility(View.GONE);
            giftContainerLayout.setVisibility(View.GONE);
            return;
        }
        AppCompatImageView iconView = giftContainerLayout.findViewById(R.id.gift_icon_image_view);
        MarqueeTextView titleTextView = giftContainerLayout.findViewById(R.id.gift_title_text_view);
        MarqueeTextView descTextView = giftContainerLayout.findViewById(R.id.gift_desc_text_view);
        MarqueeButton installButton = giftContainerLayout.findViewById(R.id.gift_install_button);

        // Picks the gift whose URL equals the requested name; selectedGift keeps any earlier
        // value, and only a match replaces it.
        for (GiftItem giftItem : giftList) {
            if (TextUtils.equals(giftItem.getUrl(), giftName)) {
                selectedGift = giftItem;
                break;
            }
        }
        // Without a match the first gift is shown instead.
        if (selectedGift == null) {
            selectedGift = giftList.get(0);
        }

        GiftConfig.setTitle(titleTextView, GiftConfig.getTitleConfig(requireContext()), selectedGift.getTitle(), selectedGift.getTitle());
        GiftConfig.setDescription(descTextView, GiftConfig.getDescriptionConfig(requireContext()), selectedGift.getDescription(), selectedGift.getDescription());

        // A bitmap already in the cache is returned and set at once; otherwise the callback sets
        // the icon when a non-null bitmap arrives.
        Bitmap cacheBitmap = new FragmentCallbacks().loadImage(GiftManager.imageCache, selectedGift, (addr, bitmap) -> {
            setBitmapIfPresent(iconView, addr, bitmap);
        });
        if (cacheBitmap != null) {
            iconView.setImageBitmap(cacheBitmap);
        }

        giftContainerLayout.findViewById(R.id.rate_gift_bg_view).setOnClickListener(this);
        installButton.setOnClickListener(this);
    }

    /**
     * Sets DialogFragment's private mDismissed flag to false and mShownByMe to true through
     * reflection, then adds this fragment under the tag with a plain commit. Any exception, such
     * as a missing field or a commit after state is saved, is only printed and the dialog is not
     * shown.
     */
    public void showFragment(FragmentManager fragmentManager, String tag) {
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(RateDialog.this, false);
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(RateDialog.this, true);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(RateDialog.this, tag);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.one_star_image_view
                || id == R.id.two_star_image_view
                || id == R.id.three_star_image_view
                || id == R.id.four_star_image_view
                || id == R.id.five_star_image_view) {
            rateButtonLayout.setEnabled(true);
            rateTextView.setEnabled(true);
            // The tapped view's index gives the rating, e.g. the third star is index 2, so stars 0
            // to 2 are selected and the rest cleared.
            int selectedIndex = starViews.indexOf(v);
            for (int curIndex = 0; curIndex < starViews.size(); curIndex++) {
                starViews.get(curIndex).setSelected(curIndex <= selectedIndex);
            }
            // The index is stored for the rate button tap, which reads it back to pick the
            // response.
            rateButtonLayout.setTag(selectedIndex);
            // Index 2 gives ic_rating_3_star; the default 0 leaves the large image as it was.
            int imgResId = starDrawables.get(selectedIndex, 0);
            if (imgResId != 0) {
                starImageView.setImageResource(imgResId);
            }

            List<GiftItem> giftList = GiftManager.getGifts();

            // The gift is revealed only when gifts are enabled, a gift list exists and a gift name
            // was passed.
            if (GiftManager.isGiftDisabled(requireContext()) || giftList == null || giftList.isEmpty() || giftName == null) {
                return;
            }
            // Ratings below five stars reveal the gift and the feedback button
            if (id != R.id.five_star_image_view && giftContainerLayout.getVisibility() != View.VISIBLE) {
                Transition transition = new AutoTransition();
                transition.setDuration(300);
                transition.setInterpolator(new FastOutSlowInInterpolator());
                TransitionManager.beginDelayedTransition(rateContentLayout, transition);
                giftContainerLayout.setVisibility(View.VISIBLE);
                feedbackButton.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.rate_button_layout) {
            // The tag is null until a star is tapped; the button then only dismisses without
            // saving anything.
            if (rateButtonLayout.getTag() != null) {
                int index = (int) rateButtonLayout.getTag();
                // starDrawables.size() - 1 is 4, the five-star index: ratings 1 to 4 get a thanks
                // toast, five stars also opens the store rating page.
                if (index < starDrawables.size() - 1) {
                    Toast.makeText(requireContext(), R.string.rate_submitted, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(requireContext(), R.string.dialog_fivestar_sub, Toast.LENGTH_SHORT).show();
                    RateUtils.openRatePage(requireActivity());
                }
                // Any submitted rating sets APP_RATE, whatever the star count.
                preferences.edit().putBoolean("APP_RATE", true).apply();
            }
            dismissAllowingStateLoss();
        } else if (id == R.id.feedback_button) {
            // Without an email address there is no recipient, so the tap is ignored.
            if (TextUtils.isEmpty(this.email)) return;

            String title = "Feedback";
            String content = "\n\n\n\n\n";

            // On success the subject becomes "Feedback to <app label> v<version>" and the body
            // gets the same text after five blank lines; if the package lookup fails both keep
            // only their starting text.
            try {
                PackageInfo info = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0);
                title += " to ";
                title += getString(info.applicationInfo.labelRes);
                title += " v" + info.versionName;

                content += getString(info.applicationInfo.labelRes);
                content += " v" + info.versionName;
                content += "\n\n";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            DisplayMetrics dm = getResources().getDisplayMetrics();
            ActivityManager activityManager = (ActivityManager) requireContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);

            content += "Package Name: ";
            content += requireContext().getPackageName();
            content += "\nModel: ";
            content += Build.MODEL;
            content += "\nOS: ";
            content += "Android ";
            content += Build.VERSION.RELEASE;
            content += "\nCPU: ";
            content += Build.HARDWARE;
            content += ", ";
            content += Arrays.toString(Build.SUPPORTED_ABIS);
            content += "\nScreen Size: ";
            content += dm.widthPixels;
            content += "×";
            content += dm.heightPixels;
            content += "\nScreen Density: ";
            content += dm.densityDpi;
            content += "\nTotal Memory: ";
            // Bytes are turned into mebibytes, e.g. 4294967296 bytes gives 4096M.
            content += memoryInfo.totalMem / 1024 / 1024;
            content += "M";
            content += "\nFree Memory: ";
            content += memoryInfo.availMem / 1024 / 1024;
            content += "M";
            content += "\n";
            // Short time zone name without daylight saving, e.g. the form "GMT+08:00" or a zone
            // abbreviation.
            content += TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);


            // ACTION_SENDTO with a bare mailto URI limits the chooser to mail apps; the recipient,
            // subject and body go in as extras.
            Intent intent = new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{this.email});
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, content);
            startActivity(Intent.createChooser(intent, "Choose Email Client..."));
        } else if (id == R.id.close_image_view) {
            dismissAllowingStateLoss();
        } else if (id == R.id.rate_gift_bg_view || id == R.id.gift_install_button) {
            // selectedGift is null when bindGiftView hid the gift, though its listeners are only
            // set when a gift was bound.
            if (selectedGift != null) {
                // The URL-encoded referrer query, carrying the campaign name from GiftManager, is
                // appended to the gift URL before opening the store.
                String params = "&referrer=utm_source%3Dcoocent_exit_rate_ad_" + GiftManager.getReferrerCampaign() + "%26utm_medium%3Dclick_download";
                RateUtils.openStorePage(requireActivity(), selectedGift.getUrl() + params);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Arguments are read here so giftName and email exist before onViewCreated calls
            // bindGiftView.
            giftName = arguments.getString(ARG_GIFT_NAME, null);
            email = arguments.getString(ARG_EMAIL);
        }
        setStyle(STYLE_NORMAL, R.style.Promotion_Dialog_Rate);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // getDialog is null when the fragment is not shown as a dialog; tapping outside never
        // dismisses it, leaving the close button to do so.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }

        return inflater.inflate(R.layout.promotion_layout_dialog_rate,
                container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the animation view from keeping this fragment referenced
        // after it is destroyed.
        LottieAnimationView animationView = RateDialog.this.animationView;
        if (animationView != null) {
            animationView.removeAnimatorListener(animatorListener);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        starGroup = view.findViewById(R.id.star_group);
        starImageView = view.findViewById(R.id.star_image_view);
        AppCompatImageView oneStarView = view.findViewById(R.id.one_star_image_view);
        AppCompatImageView twoStarView = view.findViewById(R.id.two_star_image_view);
        AppCompatImageView threeStarView = view.findViewById(R.id.three_star_image_view);
        AppCompatImageView fourStarView = view.findViewById(R.id.four_star_image_view);
        AppCompatImageView fiveStarView = view.findViewById(R.id.five_star_image_view);
        AppCompatImageView closeView = view.findViewById(R.id.close_image_view);

        animationView = view.findViewById(R.id.animation_view);
        feedbackButton = view.findViewById(R.id.feedback_button);
        rateButtonLayout = view.findViewById(R.id.rate_button_layout);
        rateTextView = view.findViewById(R.id.rate_text_view);
        giftContainerLayout = view.findViewById(R.id.gift_container_layout);
        rateContentLayout = view.findViewById(R.id.rate_content_layout);

        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // Submission stays disabled until a star tap enables it.
        rateButtonLayout.setEnabled(false);

        // The order here must match the starDrawables keys and the five-star index used in
        // onClick.
        starViews = new ArrayList<>(
                Arrays.asList(oneStarView, twoStarView,
                        threeStarView, fourStarView,
                        fiveStarView));
        starDrawables = new SparseIntArray();
        starDrawables.put(0, R.drawable.ic_rating_1_star);
        starDrawables.put(1, R.drawable.ic_rating_2_star);
        starDrawables.put(2, R.drawable.ic_rating_3_star);
        starDrawables.put(3, R.drawable.ic_rating_4_star);
        starDrawables.put(4, R.drawable.ic_rating_5_star);
        
        // Listeners are attached only after all fields and lists are set, since onClick and the
        // animation listener read them.
        animationView.addAnimatorListener(animatorListener);
        bindGiftView();
        for (View v : starViews) {
            v.setOnClickListener(this);
        }
        closeView.setOnClickListener(this);
        rateButtonLayout.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
    }
}
