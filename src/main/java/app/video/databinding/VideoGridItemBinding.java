/*
 * Gives typed access to the views of a video grid item rooted in a CardView. The inflate overloads
 * load the layout, optionally add it to a parent, and pass the root to bind. bind finds nine child
 * views by ID, including a ProgressBar and duration and size labels. It either returns a binding
 * holding every view or throws a NullPointerException naming the first ID it could not find, so a
 * layout lacking any of these IDs fails when bound rather than later when a field is used.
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

public final class VideoGridItemBinding implements ViewBinding {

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

    private VideoGridItemBinding(@NonNull CardView rootView, @NonNull AppCompatCheckBox selectBox, @NonNull AppCompatImageView coverImage, @NonNull AppCompatImageView moreButton, @NonNull AppCompatImageView newBadge, @NonNull RelativeLayout shadowLayout, @NonNull ProgressBar progressBar, @NonNull AppCompatTextView durationText, @NonNull AppCompatTextView sizeText, @NonNull AppCompatTextView titleText) {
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
    public static VideoGridItemBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that, after a break, it holds the ID of the view that was
        // not found.
        int id;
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

            // pb_play is required like the rest; a layout without it fails here even if every
            // later view exists, and durationText, sizeText and titleText are never looked up.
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

            // Reached only when all nine lookups succeed; the final CardView cast throws
            // ClassCastException if the root is another type.
            return new VideoGridItemBinding((CardView) rootView, selectBox, coverImage, moreButton, newBadge, shadowLayout, progressBar, durationText, sizeText, titleText);
        }
        // Turns the numeric ID into package:type/entry form, so a missing tv_size gives "Missing
        // required view with ID: <package>:id/tv_size".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static VideoGridItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoGridItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params but the inflater does not attach the root; attachToParent
        // true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.video_layout_item_video_grid, parent, false);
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
