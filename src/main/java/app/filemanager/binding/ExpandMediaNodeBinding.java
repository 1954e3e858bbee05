/*
 * Holds typed references to the views of the item_expand_media_node_fm2 layout: two image views, a
 * nested LinearLayout and three text views under a LinearLayout root. Both inflate overloads
 * inflate the layout and hand the result to bind. bind also accepts a view inflated elsewhere. It
 * searches the children in a fixed order and returns a holder only when all six are present;
 * otherwise it throws, so every public field is non-null on any instance.
 */
package app.filemanager.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.quavitia.tools.filemanager.two.R;

public final class ExpandMediaNodeBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageView expandIcon;

    @NonNull
    public final AppCompatImageView selectIcon;

    @NonNull
    public final LinearLayout expandLayout;

    @NonNull
    public final TextView sizeText;

    @NonNull
    public final TextView sumText;

    @NonNull
    public final TextView titleText;

    @NonNull
    private final LinearLayout root;

    /**
     * Private, so the only way to obtain an instance is through bind after every lookup has
     * succeeded.
     */
    private ExpandMediaNodeBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView expandIcon,
                                   @NonNull AppCompatImageView selectIcon, @NonNull LinearLayout expandLayout,
                                   @NonNull TextView sizeText, @NonNull TextView sumText, @NonNull TextView titleText) {
        this.root = rootView;
        this.expandIcon = expandIcon;
        this.selectIcon = selectIcon;
        this.expandLayout = expandLayout;
        this.sizeText = sizeText;
        this.sumText = sumText;
        this.titleText = titleText;
    }

    @NonNull
    public static ExpandMediaNodeBinding bind(@NonNull View view) {
        // i11 tracks the id currently being searched; the first failed lookup leaves it in place
        // for the exception message. For example, if tv_size_media_fm2 is missing, the two icons
        // and expandLayout are found, and then the throw names tv_size_media_fm2.
        int i11 = R.id.iv_expand_media_expand_fm2;
        AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(R.id.iv_expand_media_expand_fm2);
        if (appCompatImageView != null) {
            i11 = R.id.iv_select_media_rf;
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) view.findViewById(R.id.iv_select_media_rf);
            if (appCompatImageView2 != null) {
                // expandLayout is a child found by id, separate from the root that the root field
                // holds.
                i11 = R.id.ll_expand_media_expand_fm2;
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_expand_media_expand_fm2);
                if (linearLayout != null) {
                    i11 = R.id.tv_size_media_fm2;
                    TextView textView = (TextView) view.findViewById(R.id.tv_size_media_fm2);
                    if (textView != null) {
                        i11 = R.id.tv_sum_media_expand_fm2;
                        TextView textView2 = (TextView) view.findViewById(R.id.tv_sum_media_expand_fm2);
                        if (textView2 != null) {
                            i11 = R.id.tv_title_media_expand_fm2;
                            TextView textView3 = (TextView) view.findViewById(R.id.tv_title_media_expand_fm2);
                            if (textView3 != null) {
                                // The passed view itself becomes the root and must be a
                                // LinearLayout, or the cast throws.
                                return new ExpandMediaNodeBinding((LinearLayout) view, appCompatImageView, appCompatImageView2, linearLayout, textView, textView2, textView3);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i11)));
    }

    @NonNull
    public static ExpandMediaNodeBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ExpandMediaNodeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
                                                 boolean attachToParent) {
        // The layout is inflated detached but with the parent's layout parameters; when
        // attachToParent is true, addView attaches it and viewGroup must be non-null.
        View inflate = layoutInflater.inflate(R.layout.item_expand_media_node_fm2, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.root;
    }
}
