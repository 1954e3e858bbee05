/*
 * Binds the views of the fragment_junk_files_fm2 layout, whose top element is a FrameLayout, to
 * typed final fields. Either inflate method inflates that layout and passes its root to bind. bind
 * looks up each required child under the root in alphabetical order of id name and hands the two
 * included sub-layouts to their own binding classes. It then either builds the binding or throws
 * for the first child it cannot find. The root is exposed twice, through getRoot and as
 * junkContainer, and every reference is fixed at construction.
 */
package app.filemanager.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.quavitia.tools.filemanager.two.R;
import com.quavitia.tools.filemanager.two.weight.PgLineView;

/**
 * Only bind calls the private constructor, so each instance holds a non-null view for every field
 * once all lookups have passed.
 */
public final class JunkFilesFragmentBinding implements ViewBinding {

    @NonNull
    public final Button btnCleanJunk;

    @NonNull
    public final ImageView cacheJunkIcon;

    /**
     * This binding is built by LayoutCleaningBinding.bind from the view with id
     * layout_clean_junk_fm2; the views inside it are reached through it, not through fields of
     * this class.
     */
    @NonNull
    public final LayoutCleaningBinding cleanJunkLayout;

    /**
     * 清理Junk完成界面
     */
    @NonNull
    public final CleanCompleteBinding completeJunkLayout;

    /**
     * Not looked up by id: bind stores the root view itself here, so it is the same object that
     * getRoot returns.
     */
    @NonNull
    public final FrameLayout junkContainer;

    @NonNull
    public final RecyclerView junkFileList;

    @NonNull
    public final PgLineView junkLineView;

    @NonNull
    public final TextView junkSizeText;

    /**
     * 当前正在扫描路径
     */
    @NonNull
    public final TextView junkPathText;

    /**
     * Pairs by prefix with adJunkProgress, as cacheJunkIcon, obsoleteApkIcon and residualJunkIcon
     * do with their progress bars; bind fetches all four icons before any of the progress bars.
     */
    @NonNull
    public final ImageView adJunkIcon;

    @NonNull
    public final ProgressBar adJunkProgress;

    @NonNull
    public final LottieAnimationView scanAnimation;

    @NonNull
    public final TextView junkUnitText;

    @NonNull
    public final CoordinatorLayout showJunkLayout;

    @NonNull
    public final TextView scanProgressText;

    @NonNull
    public final ProgressBar cacheJunkProgress;

    @NonNull
    public final TextView scanSizeText;

    @NonNull
    public final ConstraintLayout scanJunkLayout;

    @NonNull
    public final ImageView obsoleteApkIcon;

    @NonNull
    public final ProgressBar obsoleteApkProgress;

    @NonNull
    public final ImageView residualJunkIcon;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ProgressBar residualJunkProgress;

    /**
     * Junk显示memory
     */
    @NonNull
    public final TextView totalMemoryText;

    /**
     * Declared after the public fields but set first in the constructor; it is typed FrameLayout
     * because bind casts the root to that type.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Parameters follow bind's lookup order, with junkContainer placed right after btnCleanJunk,
     * where bind derives it; new views must keep that order both here and in the constructor call.
     */
    private JunkFilesFragmentBinding(@NonNull FrameLayout rootView, @NonNull Button btnCleanJunk,
            @NonNull FrameLayout junkContainer, @NonNull ImageView adJunkIcon, @NonNull ImageView cacheJunkIcon,
            @NonNull ImageView obsoleteApkIcon, @NonNull ImageView residualJunkIcon,
            @NonNull LottieAnimationView scanAnimation, @NonNull LayoutCleaningBinding cleanJunkLayout,
            @NonNull CleanCompleteBinding completeJunkLayout, @NonNull ConstraintLayout scanJunkLayout,
            @NonNull CoordinatorLayout showJunkLayout, @NonNull ProgressBar adJunkProgress,
            @NonNull ProgressBar cacheJunkProgress, @NonNull ProgressBar obsoleteApkProgress,
            @NonNull ProgressBar residualJunkProgress, @NonNull PgLineView junkLineView,
            @NonNull RecyclerView junkFileList, @NonNull Toolbar toolbar, @NonNull TextView junkSizeText,
            @NonNull TextView junkUnitText, @NonNull TextView junkPathText, @NonNull TextView scanProgressText,
            @NonNull TextView scanSizeText, @NonNull TextView totalMemoryText) {
        this.rootView = rootView;
        this.btnCleanJunk = btnCleanJunk;
        this.junkContainer = junkContainer;
        this.adJunkIcon = adJunkIcon;
        this.cacheJunkIcon = cacheJunkIcon;
        this.obsoleteApkIcon = obsoleteApkIcon;
        this.residualJunkIcon = residualJunkIcon;
        this.scanAnimation = scanAnimation;
        this.cleanJunkLayout = cleanJunkLayout;
        this.completeJunkLayout = completeJunkLayout;
        this.scanJunkLayout = scanJunkLayout;
        this.showJunkLayout = showJunkLayout;
        this.adJunkProgress = adJunkProgress;
        this.cacheJunkProgress = cacheJunkProgress;
        this.obsoleteApkProgress = obsoleteApkProgress;
        this.residualJunkProgress = residualJunkProgress;
        this.junkLineView = junkLineView;
        this.junkFileList = junkFileList;
        this.toolbar = toolbar;
        this.junkSizeText = junkSizeText;
        this.junkUnitText = junkUnitText;
        this.junkPathText = junkPathText;
        this.scanProgressText = scanProgressText;
        this.scanSizeText = scanSizeText;
        this.totalMemoryText = totalMemoryText;
    }

    @NonNull
    public static JunkFilesFragmentBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id set for the error below.
        int id;
        // Views are fetched in alphabetical order of id name, so with several absent the error
        // names the first of them. Each findViewById result is implicitly cast to the local's
        // type, so a view of another class under an id throws ClassCastException rather than the
        // missing-view error.
        missingId: {
            id = R.id.btn_clean_junk_fm2;
            Button btnCleanJunk = rootView.findViewById(R.id.btn_clean_junk_fm2);
            if (btnCleanJunk == null) {
                break missingId;
            }

            // This is the root itself, cast with no lookup and no id set; a root that is not a
            // FrameLayout throws ClassCastException here, after only the button has been checked.
            FrameLayout junkContainer = (FrameLayout) rootView;

            id = R.id.iv_ad_junk_fm2;
            ImageView adJunkIcon = rootView.findViewById(R.id.iv_ad_junk_fm2);
            if (adJunkIcon == null) {
                break missingId;
            }

            id = R.id.iv_cache_junk_fm2;
            ImageView cacheJunkIcon = rootView.findViewById(R.id.iv_cache_junk_fm2);
            if (cacheJunkIcon == null) {
                break missingId;
            }

            id = R.id.iv_obsolete_apk_fm2;
            ImageView obsoleteApkIcon = rootView.findViewById(R.id.iv_obsolete_apk_fm2);
            if (obsoleteApkIcon == null) {
                break missingId;
            }

            id = R.id.iv_residual_junk_file_fm2;
            ImageView residualJunkIcon = rootView.findViewById(R.id.iv_residual_junk_file_fm2);
            if (residualJunkIcon == null) {
                break missingId;
            }

            id = R.id.lav_junk_file_fm2;
            LottieAnimationView scanAnimation = rootView.findViewById(R.id.lav_junk_file_fm2);
            if (scanAnimation == null) {
                break missingId;
            }

            // Included layouts are found as plain Views and only then handed to their binding
            // class, so a missing include is reported under its include id.
            id = R.id.layout_clean_junk_fm2;
            View view_layout_clean_junk_fm2 = rootView.findViewById(R.id.layout_clean_junk_fm2);
            if (view_layout_clean_junk_fm2 == null) {
                break missingId;
            }
            // LayoutCleaningBinding.bind receives the include's root, and the result is kept whole
            // in cleanJunkLayout.
            LayoutCleaningBinding cleanJunkLayout = LayoutCleaningBinding.bind(view_layout_clean_junk_fm2);

            id = R.id.layout_complete_junk_fm2;
            View view_layout_complete_junk_fm2 = rootView.findViewById(R.id.layout_complete_junk_fm2);
            if (view_layout_complete_junk_fm2 == null) {
                break missingId;
            }
            // The completion layout follows the same route through CleanCompleteBinding.bind.
            CleanCompleteBinding completeJunkLayout = CleanCompleteBinding.bind(view_layout_complete_junk_fm2);

            id = R.id.layout_scan_junk_file_fm2;
            ConstraintLayout scanJunkLayout = rootView.findViewById(R.id.layout_scan_junk_file_fm2);
            if (scanJunkLayout == null) {
                break missingId;
            }

            id = R.id.layout_show_junk_fm2;
            CoordinatorLayout showJunkLayout = rootView.findViewById(R.id.layout_show_junk_fm2);
            if (showJunkLayout == null) {
                break missingId;
            }

            id = R.id.pb_ad_junk_fm2;
            ProgressBar adJunkProgress = rootView.findViewById(R.id.pb_ad_junk_fm2);
            if (adJunkProgress == null) {
                break missingId;
            }

            id = R.id.pb_cache_junk_fm2;
            ProgressBar cacheJunkProgress = rootView.findViewById(R.id.pb_cache_junk_fm2);
            if (cacheJunkProgress == null) {
                break missingId;
            }

            id = R.id.pb_obsolete_apk_fm2;
            ProgressBar obsoleteApkProgress = rootView.findViewById(R.id.pb_obsolete_apk_fm2);
            if (obsoleteApkProgress == null) {
                break missingId;
            }

            id = R.id.pb_residual_junk_file_fm2;
            ProgressBar residualJunkProgress = rootView.findViewById(R.id.pb_residual_junk_file_fm2);
            if (residualJunkProgress == null) {
                break missingId;
            }

            id = R.id.pgl_junk_file_fm2;
            PgLineView junkLineView = rootView.findViewById(R.id.pgl_junk_file_fm2);
            if (junkLineView == null) {
                break missingId;
            }

            id = R.id.rv_junk_file_fm2;
            RecyclerView junkFileList = rootView.findViewById(R.id.rv_junk_file_fm2);
            if (junkFileList == null) {
                break missingId;
            }

            // toolbar_fm also appears in the other bindings, but findViewById searches only under
            // this root, so it resolves to this layout's toolbar.
            id = R.id.toolbar_fm;
            Toolbar toolbar = rootView.findViewById(R.id.toolbar_fm);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_junk_file_possess_size_fm2;
            TextView junkSizeText = rootView.findViewById(R.id.tv_junk_file_possess_size_fm2);
            if (junkSizeText == null) {
                break missingId;
            }

            id = R.id.tv_junk_file_possess_unit_fm2;
            TextView junkUnitText = rootView.findViewById(R.id.tv_junk_file_possess_unit_fm2);
            if (junkUnitText == null) {
                break missingId;
            }

            id = R.id.tv_junk_now_path_fm2;
            TextView junkPathText = rootView.findViewById(R.id.tv_junk_now_path_fm2);
            if (junkPathText == null) {
                break missingId;
            }

            id = R.id.tv_progress_scan_junk_fm2;
            TextView scanProgressText = rootView.findViewById(R.id.tv_progress_scan_junk_fm2);
            if (scanProgressText == null) {
                break missingId;
            }

            id = R.id.tv_size_scan_junk_fm2;
            TextView scanSizeText = rootView.findViewById(R.id.tv_size_scan_junk_fm2);
            if (scanSizeText == null) {
                break missingId;
            }

            // tv_total_memory_l_fm2 is the same id LargeFileFragmentBinding looks up for its
            // memoryText; each lookup stays within its own root.
            id = R.id.tv_total_memory_l_fm2;
            TextView totalMemoryText = rootView.findViewById(R.id.tv_total_memory_l_fm2);
            if (totalMemoryText == null) {
                break missingId;
            }

            // Casting rootView again yields the same object already held as junkContainer.
            return new JunkFilesFragmentBinding((FrameLayout) rootView, btnCleanJunk,
                    junkContainer, adJunkIcon, cacheJunkIcon, obsoleteApkIcon, residualJunkIcon,
                    scanAnimation, cleanJunkLayout, completeJunkLayout, scanJunkLayout,
                    showJunkLayout, adJunkProgress, cacheJunkProgress, obsoleteApkProgress,
                    residualJunkProgress, junkLineView, junkFileList, toolbar, junkSizeText,
                    junkUnitText, junkPathText, scanProgressText, scanSizeText, totalMemoryText);
        }
        // Only a break reaches this; getResourceName maps the numeric id to its resource name. The
        // label and this local share a name without clashing because labels have their own
        // namespace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static JunkFilesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflated root receives no layout params from a container and is
        // not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JunkFilesFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, because with true the inflater would return the parent, not
        // the layout root bind needs; the parent still supplies layout params. addView does the
        // attaching, so it needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_junk_files_fm2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // This is the same FrameLayout instance as junkContainer.
        return rootView;
    }
}
