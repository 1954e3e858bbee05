/*
 * Gives typed access to the views of a video list item rooted in a CardView. It looks up the same
 * nine IDs, in the same order, as VideoGridItemBinding, and differs only in the layout that
 * inflate loads, so the same field names serve both items. bind returns a binding only when every
 * view is found and otherwise throws a NullPointerException naming the first missing ID.
 */
package app.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.fenvaro.videolibrary.R;

public final class VideoListItemBinding implements ViewBinding {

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
    public final ProgressBar progressBar;

    @NonNull
    public final AppCompatTextView durationText;

    @NonNull
    public final AppCompatTextView sizeText;

    @NonNull
    public final AppCompatTextView titleText;

    private VideoListItemBinding(@NonNull CardView rootView, @NonNull AppCompatCheckBox selectBox, @NonNull AppCompatImageView coverImage, @NonNull AppCompatImageView moreButton, @NonNull AppCompatImageView newBadge, @NonNull RelativeLayout shadowLayout, @NonNull ProgressBar progressBar, @NonNull AppCompatTextView durationText, @NonNull AppCompatTextView sizeText, @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.selectBox = selectBox;
        this.coverImage = coverImage;
        this.moreButton = moreButton;
        this.newBadge = newBadge;
        this.shadowLayout = shadowLayout;
        this.progressBar = progressBar;
        this.durationText = durationText;
        this.sizeText = sizeText;
        this.titleText = titleText;
    }

    @NonNull
    public static VideoListItemBinding bind(@NonNull View rootView) {
        // Tracks the ID under lookup; the labelled block's break carries control to the error path
        // with this value intact.
        int id;
        missingId: {
            // Order matters for the error: only the first absent ID in this sequence is reported,
            // so with iv_more and tv_size both missing, the error names iv_more.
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

            // The ProgressBar is required too; findViewById takes its type from the variable, so a
            // view with this ID of another type would throw ClassCastException.
            id = R.id.pb_play;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tv_duration;
            AppCompatTextView durationText = rootView.findViewById(id);
            if (durationText == null) {
                break missingId;
            }

            id = R.id.tv_size;
            AppCompatTextView sizeText = rootView.findViewById(id);
            if (sizeText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // All nine children are non-null here; the CardView cast of the root is the last check
            // before construction.
            return new VideoListItemBinding((CardView) rootView, selectBox, coverImage, moreButton, newBadge, shadowLayout, progressBar, durationText, sizeText, titleText);
        }
        // getResourceName gives the package:type/entry name, so a missing tv_duration yields
        // "Missing required view with ID: <package>:id/tv_duration".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static VideoListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root has no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still lets parent build layout params; addView below
        // does the attaching, and a null parent with attachToParent true throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.video_layout_item_video_list, parent, false);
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
