/*
 * Gives typed access to the views of a folder grid item whose root is a CardView. The inflate
 * overloads inflate the layout, optionally add it to a parent, and pass the root to bind. bind
 * looks up seven child views by ID and either returns a binding holding all of them or throws a
 * NullPointerException naming the first ID it could not find. The fields are final, so a binding
 * stays tied to the view tree it was built from.
 */
package app.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.fenvaro.videolibrary.R;

public final class FolderGridItemBinding implements ViewBinding {

    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatCheckBox selectBox;

    @NonNull
    public final AppCompatImageView coverImage;

    @NonNull
    public final AppCompatImageView moreButton;

    @NonNull
    public final AppCompatImageView newBadge;

    @NonNull
    public final RelativeLayout shadowLayout;

    @NonNull
    public final AppCompatTextView numberText;

    @NonNull
    public final AppCompatTextView titleText;

    private FolderGridItemBinding(@NonNull CardView rootView, @NonNull AppCompatCheckBox selectBox, @NonNull AppCompatImageView coverImage, @NonNull AppCompatImageView moreButton, @NonNull AppCompatImageView newBadge, @NonNull RelativeLayout shadowLayout, @NonNull AppCompatTextView numberText, @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.selectBox = selectBox;
        this.coverImage = coverImage;
        this.moreButton = moreButton;
        this.newBadge = newBadge;
        this.shadowLayout = shadowLayout;
        this.numberText = numberText;
        this.titleText = titleText;
    }

    @NonNull
    public static FolderGridItemBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup in progress, so after a break it names the view
        // that was missing and the message below can report it.
        int id;
        // Lookups run in a fixed order and stop at the first null; if both iv_cover and tv_title
        // are absent, only iv_cover is reported.
        missingId: {
            id = R.id.cb_select;
            AppCompatCheckBox selectBox = rootView.findViewById(id);
            if (selectBox == null) {
                break missingId;
            }

            id = R.id.iv_cover;
            AppCompatImageView coverImage = rootView.findViewById(id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.iv_more;
            AppCompatImageView moreButton = rootView.findViewById(id);
            if (moreButton == null) {
                break missingId;
            }

            id = R.id.iv_new;
            AppCompatImageView newBadge = rootView.findViewById(id);
            if (newBadge == null) {
                break missingId;
            }

            id = R.id.layout_shadow;
            RelativeLayout shadowLayout = rootView.findViewById(id);
            if (shadowLayout == null) {
                break missingId;
            }

            id = R.id.tv_num;
            AppCompatTextView numberText = rootView.findViewById(id);
            if (numberText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // The root cast happens only after every child is found, so a non-CardView root with
            // all children present fails with ClassCastException rather than the missing-ID error.
            return new FolderGridItemBinding((CardView) rootView, selectBox, coverImage, moreButton, newBadge, shadowLayout, numberText, titleText);
        }
        // getResourceName yields the full package:type/entry form, so a missing iv_cover reads
        // "Missing required view with ID: <package>:id/iv_cover".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FolderGridItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FolderGridItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root correct layout params without
        // attaching it; attaching happens below, and true with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.video_layout_item_folder_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public CardView getRoot() {
        return rootView;
    }

}
