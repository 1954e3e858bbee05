/*
 * Gives typed access to the views of the boot-files cleaning screen, which is inflated from
 * R.layout.fragment_boot_files_fm2. inflate and inflateWithParent create the view tree and hand
 * its root to bind. bind finds each required id, wraps the two included sections in their own
 * bindings, and throws a NullPointerException naming the first id it cannot find. The root is a
 * FrameLayout and is exposed both through getRoot and through the public rootFrame field, so both
 * point to the same view.
 */
package app.filemanager.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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

public final class BootFilesBinding implements ViewBinding {

    @NonNull
    public final Button cleanJunkButton;
    
    @NonNull
    public final LottieAnimationView bootAnimation;

    /**
     * These are nested bindings for the included cleaning and completion sections; their inner
     * views are reached through them.
     */
    @NonNull
    public final LayoutCleaningBinding cleaningLayout;

    @NonNull
    public final CleanCompleteBinding completeBootLayout;

    @NonNull
    public final ConstraintLayout scanBootLayout;

    @NonNull
    public final CoordinatorLayout showBootLayout;

    /**
     * The field is kept under the custom view type, so its own methods can be called without a
     * cast.
     */
    @NonNull
    public final PgLineView bootProgressLine;

    @NonNull
    public final RecyclerView bootRecycler;

    @NonNull
    public final TextView bootPossessSizeText;

    @NonNull
    public final TextView bootPossessUnitText;

    @NonNull
    public final TextView totalMemoryText;
    
    @NonNull
    public final Toolbar toolbar;

    /**
     * The same object is stored in rootFrame; the two names differ only in visibility.
     */
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final FrameLayout rootFrame;

    /**
     * The constructor parameter cleanJunkBtn is stored as cleanJunkButton. Only bind calls this
     * constructor, after all null checks.
     */
    private BootFilesBinding(@NonNull FrameLayout rootLayout,
                             @NonNull Button cleanJunkBtn,
                             @NonNull FrameLayout rootFrame,
                             @NonNull LottieAnimationView bootAnimation,
                             @NonNull LayoutCleaningBinding binding_cleaningLayout,
                             @NonNull CleanCompleteBinding binding_completeBootLayout,
                             @NonNull ConstraintLayout scanBootLayout,
                             @NonNull CoordinatorLayout showBootLayout,
                             @NonNull PgLineView bootProgressLine,
                             @NonNull RecyclerView bootRecycler,
                             @NonNull Toolbar toolbar,
                             @NonNull TextView bootPossessSizeText,
                             @NonNull TextView bootPossessUnitText,
                             @NonNull TextView totalMemoryText) {
        this.rootLayout = rootLayout;
        this.cleanJunkButton = cleanJunkBtn;
        // bind passes the root view for both rootLayout and rootFrame, so this assignment aliases
        // the root rather than holding a separate child.
        this.rootFrame = rootFrame;
        this.bootAnimation = bootAnimation;
        this.cleaningLayout = binding_cleaningLayout;
        this.completeBootLayout = binding_completeBootLayout;
        this.scanBootLayout = scanBootLayout;
        this.showBootLayout = showBootLayout;
        this.bootProgressLine = bootProgressLine;
        this.bootRecycler = bootRecycler;
        this.toolbar = toolbar;
        this.bootPossessSizeText = bootPossessSizeText;
        this.bootPossessUnitText = bootPossessUnitText;
        this.totalMemoryText = totalMemoryText;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static BootFilesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static BootFilesBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here so that inflate returns the layout root and not the
        // parent. The parent, when given, only supplies LayoutParams.
        View root = inflater.inflate(R.layout.fragment_boot_files_fm2, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The first id missing in lookup order is the one reported; later lookups are not attempted.
     */
    @NonNull
    public static BootFilesBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        missingId: {
            // Each step sets id before its lookup, so a break leaves id naming the view that was
            // not found.
            id = R.id.btn_clean_junk_fm2;
            Button btnView = rootView.findViewById(id);
            if (btnView == null) {
                break missingId;
            }

            // The cast runs before most lookups. A root that is not a FrameLayout fails with
            // ClassCastException even when views are also missing.
            FrameLayout frameLayout = (FrameLayout) rootView;

            id = R.id.lav_boot_fm2;
            LottieAnimationView animView = rootView.findViewById(id);
            if (animView == null) {
                break missingId;
            }

            id = R.id.layout_cleaning_fm2;
            View layoutCleaningView = rootView.findViewById(id);
            if (layoutCleaningView == null) {
                break missingId;
            }
            // The included view is wrapped only after its null check, so the nested binding always
            // gets a real view.
            LayoutCleaningBinding cleaningLayout = LayoutCleaningBinding.bind(layoutCleaningView);

            id = R.id.layout_complete_boot_fm2;
            View layoutCompleteCleanView = rootView.findViewById(id);
            if (layoutCompleteCleanView == null) {
                break missingId;
            }
            CleanCompleteBinding binding_layoutCompleteClean = CleanCompleteBinding.bind(layoutCompleteCleanView);

            id = R.id.layout_scan_boot_fm2;
            ConstraintLayout llScanView = rootView.findViewById(id);
            if (llScanView == null) {
                break missingId;
            }
            
            id = R.id.layout_show_boot_fm2;
            CoordinatorLayout showBootLayout = rootView.findViewById(id);
            if (showBootLayout == null) {
                break missingId;
            }

            id = R.id.pgl_boots_fm2;
            PgLineView pgLineView = rootView.findViewById(id);
            if (pgLineView == null) {
                break missingId;
            }

            id = R.id.rv_boot_fm2;
            RecyclerView rvView = (RecyclerView) rootView.findViewById(id);
            if (rvView == null) {
                break missingId;
            }

            id = R.id.toolbar_fm;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_boot_possess_size_fm2;
            TextView percentTv = rootView.findViewById(id);
            if (percentTv == null) {
                break missingId;
            }
            // This is the unit label shown next to the size text above; both are required.
            id = R.id.tv_boot_possess_unit_fm2;
            TextView markTv = rootView.findViewById(id);

            if (markTv == null) {
                break missingId;
            }

            id = R.id.tv_total_memory_l_fm2;
            TextView totalMemoryTv = rootView.findViewById(id);
            if (totalMemoryTv == null) {
                break missingId;
            }

            // frameLayout appears twice, filling both rootLayout and rootFrame. The remaining
            // arguments follow the constructor's parameter order.
            return new BootFilesBinding(frameLayout, btnView, frameLayout, animView, cleaningLayout, binding_layoutCompleteClean,
                    llScanView, showBootLayout, pgLineView, rvView, toolbar, percentTv, markTv, totalMemoryTv);
        }
        // getResourceName yields the package:type/entry name of the last id tried, which goes into
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
