/*
 * Holds typed references to the thirteen child views of the video_layout_cover_gesture layout,
 * whose root must be a ConstraintLayout. Callers either inflate the layout through one of the two
 * inflate methods, which pass the new root to bind, or call bind on a view tree they already have.
 * bind looks up each child by id in a fixed order and calls the private constructor only after
 * every lookup has succeeded, so no field of a built instance is null. The class keeps no state
 * beyond these references; anything shown on the views is set by callers through the public
 * fields.
 */
package app.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvaro.videolibrary.R;

public final class CoverGestureBinding implements ViewBinding {

    /**
     * The view bind received, kept so getRoot can return it typed as ConstraintLayout rather than
     * as a plain View.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The public view fields are final and set once by the constructor, so callers read them
     * directly instead of repeating findViewById.
     */
    @NonNull
    public final AppCompatImageView ivBrightness;

    @NonNull
    public final AppCompatImageView ivFastForward;

    @NonNull
    public final AppCompatImageView ivFastRewind;

    @NonNull
    public final AppCompatImageView ivVolume;

    @NonNull
    public final LinearLayout layoutContainerBrightness;

    @NonNull
    public final LinearLayout layoutContainerFastForward;

    @NonNull
    public final LinearLayout layoutContainerVolume;

    @NonNull
    public final ProgressBar progressBarBrightness;

    @NonNull
    public final ProgressBar progressBarVolume;

    @NonNull
    public final AppCompatTextView tvBrightness;

    @NonNull
    public final AppCompatTextView tvFastForwardProgressTime;

    @NonNull
    public final AppCompatTextView tvFastForwardTime;

    @NonNull
    public final AppCompatTextView tvVolume;

    private CoverGestureBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivBrightness,
            @NonNull AppCompatImageView ivFastForward, @NonNull AppCompatImageView ivFastRewind,
            @NonNull AppCompatImageView ivVolume, @NonNull LinearLayout layoutContainerBrightness,
            @NonNull LinearLayout layoutContainerFastForward, @NonNull LinearLayout layoutContainerVolume,
            @NonNull ProgressBar progressBarBrightness, @NonNull ProgressBar progressBarVolume,
            @NonNull AppCompatTextView tvBrightness, @NonNull AppCompatTextView tvFastForwardProgressTime,
            @NonNull AppCompatTextView tvFastForwardTime, @NonNull AppCompatTextView tvVolume) {
        this.rootView = rootView;
        this.ivBrightness = ivBrightness;
        this.ivFastForward = ivFastForward;
        this.ivFastRewind = ivFastRewind;
        this.ivVolume = ivVolume;
        this.layoutContainerBrightness = layoutContainerBrightness;
        this.layoutContainerFastForward = layoutContainerFastForward;
        this.layoutContainerVolume = layoutContainerVolume;
        this.progressBarBrightness = progressBarBrightness;
        this.progressBarVolume = progressBarVolume;
        this.tvBrightness = tvBrightness;
        this.tvFastForwardProgressTime = tvFastForwardProgressTime;
        this.tvFastForwardTime = tvFastForwardTime;
        this.tvVolume = tvVolume;
    }

    /**
     * Expects the root of an inflated video_layout_cover_gesture tree, or any view whose subtree
     * holds all thirteen ids; findViewById searches the view and its descendants, so the ids may
     * sit at any depth. The root itself must also be a ConstraintLayout, or the cast at the return
     * throws.
     */
    @NonNull
    public static CoverGestureBinding bind(@NonNull View rootView) {
        // The first view not found leaves the block and its id is reported.
        int id;
        // Lookups run in this order, so if two views are missing, only the earlier one in this
        // list is named in the message.
        missingId: {
            // Each lookup is also cast to the declared local type, so a view of the wrong class
            // under a correct id throws ClassCastException rather than reaching the missing-id
            // message.
            id = R.id.iv_brightness;
            AppCompatImageView ivBrightness = rootView.findViewById(id);
            if (ivBrightness == null) {
                break missingId;
            }

            id = R.id.iv_fast_forward;
            AppCompatImageView ivFastForward = rootView.findViewById(id);
            if (ivFastForward == null) {
                break missingId;
            }

            id = R.id.iv_fast_rewind;
            AppCompatImageView ivFastRewind = rootView.findViewById(id);
            if (ivFastRewind == null) {
                break missingId;
            }

            id = R.id.iv_volume;
            AppCompatImageView ivVolume = rootView.findViewById(id);
            if (ivVolume == null) {
                break missingId;
            }

            id = R.id.layout_container_brightness;
            LinearLayout layoutContainerBrightness = rootView.findViewById(id);
            if (layoutContainerBrightness == null) {
                break missingId;
            }

            id = R.id.layout_container_fast_forward;
            LinearLayout layoutContainerFastForward = rootView.findViewById(id);
            if (layoutContainerFastForward == null) {
                break missingId;
            }

            id = R.id.layout_container_volume;
            LinearLayout layoutContainerVolume = rootView.findViewById(id);
            if (layoutContainerVolume == null) {
                break missingId;
            }

            id = R.id.progress_bar_brightness;
            ProgressBar progressBarBrightness = rootView.findViewById(id);
            if (progressBarBrightness == null) {
                break missingId;
            }

            id = R.id.progress_bar_volume;
            ProgressBar progressBarVolume = rootView.findViewById(id);
            if (progressBarVolume == null) {
                break missingId;
            }

            id = R.id.tv_brightness;
            AppCompatTextView tvBrightness = rootView.findViewById(id);
            if (tvBrightness == null) {
                break missingId;
            }

            id = R.id.tv_fast_forward_progress_time;
            AppCompatTextView tvFastForwardProgressTime = rootView.findViewById(id);
            if (tvFastForwardProgressTime == null) {
                break missingId;
            }

            id = R.id.tv_fast_forward_time;
            AppCompatTextView tvFastForwardTime = rootView.findViewById(id);
            if (tvFastForwardTime == null) {
                break missingId;
            }

            id = R.id.tv_volume;
            AppCompatTextView tvVolume = rootView.findViewById(id);
            if (tvVolume == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeeded. A root of another type throws
            // ClassCastException here, after every lookup has already passed.
            return new CoverGestureBinding((ConstraintLayout) rootView, ivBrightness, ivFastForward,
                    ivFastRewind, ivVolume, layoutContainerBrightness, layoutContainerFastForward,
                    layoutContainerVolume, progressBarBrightness, progressBarVolume, tvBrightness,
                    tvFastForwardProgressTime, tvFastForwardTime, tvVolume);
        }
        // id still holds the last id tried, which is the one that failed; getResourceName turns it
        // into its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException although nothing was dereferenced, so code that wants
        // to catch a missing view must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with no parent, so no container generates layout params for the root and the
     * layout_ attributes on the layout's root element are not applied.
     */
    @NonNull
    public static CoverGestureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoverGestureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build the root's layout params
        // from the parent while leaving the adding to the next step. parent may be null here when
        // attachToParent is false.
        View root = inflater.inflate(R.layout.video_layout_cover_gesture, parent, false);
        // parent must be non-null whenever attachToParent is true, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // The binding wraps the inflated root even after it has been added to parent, so getRoot
        // returns that root and not parent.
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
