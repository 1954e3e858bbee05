/*
 * Binds the views of the fragment_largefile_fm2 layout, rooted in a FrameLayout, to typed final
 * fields. The inflate methods inflate that layout and pass its root to bind. bind looks up each
 * required child under the root in alphabetical order of id name and wraps the two included
 * sub-layouts in their own bindings. It then either constructs the binding or throws for the first
 * absent child. The root appears both as largeContainer and through getRoot, and no reference
 * changes after construction.
 */
package app.filemanager.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.quavitia.tools.filemanager.two.R;
import com.quavitia.tools.filemanager.two.weight.PgLineView;

/**
 * Instances come only from bind through the private constructor, so every field is non-null once
 * an instance exists.
 */
public final class LargeFileFragmentBinding implements ViewBinding {

    @NonNull
    public final Button btnCleanLarger;

    /**
     * This binding is built by LayoutCleaningBinding.bind from the view at layout_clean_large_fm2;
     * the views inside it are reached through this object.
     */
    @NonNull
    public final LayoutCleaningBinding cleanLargeLayout;

    /**
     * 清理Large完成界面
     */
    @NonNull
    public final CleanCompleteBinding completeLargeLayout;

    /**
     * Holds the root itself rather than a child found by id, so it is the same object getRoot
     * returns.
     */
    @NonNull
    public final FrameLayout largeContainer;

    @NonNull
    public final RecyclerView largeFileList;

    @NonNull
    public final PgLineView largeFileLineView;

    @NonNull
    public final TextView largeSizeText;

    @NonNull
    public final LottieAnimationView largeScanAnimation;

    @NonNull
    public final TextView largeUnitText;

    @NonNull
    public final CoordinatorLayout showLargeLayout;

    @NonNull
    public final TextView largeNameText;

    /**
     * Large显示memory
     */
    @NonNull
    public final TextView memoryText;

    @NonNull
    public final LinearLayout scanLargeLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    private final FrameLayout rootView;

    /**
     * Parameters run in bind's lookup order, with largeContainer after btnCleanLarger, where bind
     * derives it from the root; new views must be inserted at the same spot here and in the
     * constructor call.
     */
    private LargeFileFragmentBinding(@NonNull FrameLayout rootView, @NonNull Button btnCleanLarger,
            @NonNull FrameLayout largeContainer, @NonNull LottieAnimationView largeScanAnimation,
            @NonNull LayoutCleaningBinding cleanLargeLayout,
            @NonNull CleanCompleteBinding completeLargeLayout, @NonNull LinearLayout scanLargeLayout,
            @NonNull CoordinatorLayout showLargeLayout, @NonNull PgLineView largeFileLineView,
            @NonNull RecyclerView largeFileList, @NonNull Toolbar toolbar, @NonNull TextView largeSizeText,
            @NonNull TextView largeUnitText, @NonNull TextView largeNameText, @NonNull TextView memoryText) {
        this.rootView = rootView;
        this.btnCleanLarger = btnCleanLarger;
        this.largeContainer = largeContainer;
        this.largeScanAnimation = largeScanAnimation;
        this.cleanLargeLayout = cleanLargeLayout;
        this.completeLargeLayout = completeLargeLayout;
        this.scanLargeLayout = scanLargeLayout;
        this.showLargeLayout = showLargeLayout;
        this.largeFileLineView = largeFileLineView;
        this.largeFileList = largeFileList;
        this.toolbar = toolbar;
        this.largeSizeText = largeSizeText;
        this.largeUnitText = largeUnitText;
        this.largeNameText = largeNameText;
        this.memoryText = memoryText;
    }

    @NonNull
    public static LargeFileFragmentBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id set for the error below.
        int id;
        // Alphabetical lookup order decides which id the error names when several views are
        // absent. Each findViewById result is implicitly cast to its local's type, so a view of
        // another class under an id fails with ClassCastException instead.
        missingId: {
            id = R.id.btn_clean_larger_fm2;
            Button btnCleanLarger = rootView.findViewById(R.id.btn_clean_larger_fm2);
            if (btnCleanLarger == null) {
                break missingId;
            }

            // Cast without a lookup, so no id is set; a root that is not a FrameLayout fails here
            // once the button lookup has passed.
            FrameLayout largeContainer = (FrameLayout) rootView;

            id = R.id.lav_large_file_scan_fm2;
            LottieAnimationView largeScanAnimation = rootView.findViewById(R.id.lav_large_file_scan_fm2);
            if (largeScanAnimation == null) {
                break missingId;
            }

            // The include is found as a plain View first, so that its absence is reported under
            // the include id before its own binding class sees it.
            id = R.id.layout_clean_large_fm2;
            View view_layout_clean_large_fm2 = rootView.findViewById(R.id.layout_clean_large_fm2);
            if (view_layout_clean_large_fm2 == null) {
                break missingId;
            }
            LayoutCleaningBinding cleanLargeLayout = LayoutCleaningBinding.bind(view_layout_clean_large_fm2);

            id = R.id.layout_complete_large_fm2;
            View view_layout_complete_large_fm2 = rootView.findViewById(R.id.layout_complete_large_fm2);
            if (view_layout_complete_large_fm2 == null) {
                break missingId;
            }
            // The completion layout takes the same route via CleanCompleteBinding.bind.
            CleanCompleteBinding completeLargeLayout = CleanCompleteBinding.bind(view_layout_complete_large_fm2);

            id = R.id.layout_scan_large_fm2;
            LinearLayout scanLargeLayout = rootView.findViewById(R.id.layout_scan_large_fm2);
            if (scanLargeLayout == null) {
                break missingId;
            }

            id = R.id.layout_show_large_fm2;
            CoordinatorLayout showLargeLayout = rootView.findViewById(R.id.layout_show_large_fm2);
            if (showLargeLayout == null) {
                break missingId;
            }

            id = R.id.pgl_largefile_fm2;
            PgLineView largeFileLineView = rootView.findViewById(R.id.pgl_largefile_fm2);
            if (largeFileLineView == null) {
                break missingId;
            }

            id = R.id.rv_large_file_fm2;
            RecyclerView largeFileList = rootView.findViewById(R.id.rv_large_file_fm2);
            if (largeFileList == null) {
                break missingId;
            }

            // findViewById searches only this root's subtree, so the toolbar_fm id shared with the
            // other bindings resolves to this layout's toolbar.
            id = R.id.toolbar_fm;
            Toolbar toolbar = rootView.findViewById(R.id.toolbar_fm);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_large_file_possess_size_fm2;
            TextView largeSizeText = rootView.findViewById(R.id.tv_large_file_possess_size_fm2);
            if (largeSizeText == null) {
                break missingId;
            }

            id = R.id.tv_large_file_possess_unit_fm2;
            TextView largeUnitText = rootView.findViewById(R.id.tv_large_file_possess_unit_fm2);
            if (largeUnitText == null) {
                break missingId;
            }

            id = R.id.tv_scan_large_name_fm2;
            TextView largeNameText = rootView.findViewById(R.id.tv_scan_large_name_fm2);
            if (largeNameText == null) {
                break missingId;
            }

            // This is the same id that JunkFilesFragmentBinding binds to totalMemoryText, found
            // here under this layout's own root.
            id = R.id.tv_total_memory_l_fm2;
            TextView memoryText = rootView.findViewById(R.id.tv_total_memory_l_fm2);
            if (memoryText == null) {
                break missingId;
            }

            return new LargeFileFragmentBinding((FrameLayout) rootView, btnCleanLarger,
                    largeContainer, largeScanAnimation, cleanLargeLayout, completeLargeLayout,
                    scanLargeLayout, showLargeLayout, largeFileLineView, largeFileList, toolbar,
                    largeSizeText, largeUnitText, largeNameText, memoryText);
        }
        // Only a break reaches this; getResourceName turns the numeric id into its resource name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LargeFileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root without container layout params and unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LargeFileFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false because with true the inflater returns the parent, not the layout
        // root bind needs; the parent still supplies layout params. addView does the attaching, so
        // a true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_largefile_fm2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
