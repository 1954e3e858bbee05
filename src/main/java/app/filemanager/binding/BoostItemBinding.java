/*
 * Holds typed references to the views of the item_boost_fm2 layout: two image views and two text
 * views under a LinearLayout root. Both inflate overloads end in bind, and a caller can also pass
 * an already inflated view straight to bind. bind builds the holder only when all four children
 * are found, so every public field is non-null once an instance exists.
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

public final class BoostItemBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageView boostIcon;

    @NonNull
    public final AppCompatImageView selectIcon;

    @NonNull
    public final TextView sizeText;

    @NonNull
    public final TextView titleText;

    @NonNull
    private final LinearLayout root;

    /**
     * Private, so instances come only from bind, which has already null-checked every argument.
     */
    private BoostItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView boostIcon,
                             @NonNull AppCompatImageView selectIcon, @NonNull TextView sizeText, @NonNull TextView titleText) {
        this.root = rootView;
        this.boostIcon = boostIcon;
        this.selectIcon = selectIcon;
        this.sizeText = sizeText;
        this.titleText = titleText;
    }

    @NonNull
    public static BoostItemBinding bind(@NonNull View view) {
        // i11 is set to each id just before its lookup, so on failure it still holds that id; if
        // iv_select_boost_rf is absent, the message names that resource and the text views are
        // never searched.
        int i11 = R.id.iv_icon_boost_fm2;
        AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(R.id.iv_icon_boost_fm2);
        if (appCompatImageView != null) {
            i11 = R.id.iv_select_boost_rf;
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) view.findViewById(R.id.iv_select_boost_rf);
            if (appCompatImageView2 != null) {
                i11 = R.id.tv_size_boost_fm2;
                TextView textView = (TextView) view.findViewById(R.id.tv_size_boost_fm2);
                if (textView != null) {
                    i11 = R.id.tv_title_boost_fm2;
                    TextView textView2 = (TextView) view.findViewById(R.id.tv_title_boost_fm2);
                    if (textView2 != null) {
                        // The root is cast to LinearLayout, so a layout whose top view has another
                        // type fails with a ClassCastException.
                        return new BoostItemBinding((LinearLayout) view, appCompatImageView, appCompatImageView2, textView, textView2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i11)));
    }

    @NonNull
    public static BoostItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static BoostItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
                                           boolean attachToParent) {
        // Passing false keeps the parent's layout parameters without attaching; attaching is done
        // by addView, so viewGroup must be non-null when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.item_boost_fm2, viewGroup, false);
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
