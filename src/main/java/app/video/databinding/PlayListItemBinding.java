/*
 * Gives typed access to the views of a playlist item whose root is a ConstraintLayout. The inflate
 * overloads load the layout and pass its root to bind, which finds four child views by ID and
 * throws a NullPointerException naming the first ID it cannot find. The container field is the
 * root itself, so container and getRoot return the same object.
 */
package app.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvaro.videolibrary.R;

public final class PlayListItemBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView removeButton;

    @NonNull
    public final AppCompatImageView thumbnail;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final AppCompatTextView durationText;

    @NonNull
    public final AppCompatTextView titleText;

    private PlayListItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView removeButton, @NonNull AppCompatImageView thumbnail, @NonNull ConstraintLayout container, @NonNull AppCompatTextView durationText, @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.removeButton = removeButton;
        this.thumbnail = thumbnail;
        this.container = container;
        this.durationText = durationText;
        this.titleText = titleText;
    }

    @NonNull
    public static PlayListItemBinding bind(@NonNull View rootView) {
        // Holds the ID of the current lookup so the error after the block names the missing view.
        int id;
        missingId: {
            id = R.id.iv_remove;
            AppCompatImageView removeButton = rootView.findViewById(id);
            if (removeButton == null) {
                break missingId;
            }

            id = R.id.iv_thumb;
            AppCompatImageView thumbnail = rootView.findViewById(id);
            if (thumbnail == null) {
                break missingId;
            }

            // No lookup here: the root is cast in place. Because this cast sits between the
            // lookups, a non-ConstraintLayout root throws ClassCastException before tv_duration
            // and tv_title are checked, even if one of them is missing.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.tv_duration;
            AppCompatTextView durationText = rootView.findViewById(id);
            if (durationText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // rootView is passed twice, once as the root and once as container, after all four
            // children are found.
            return new PlayListItemBinding((ConstraintLayout) rootView, removeButton, thumbnail, container, durationText, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PlayListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so parent only supplies layout params; attaching with a null parent
        // throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.video_layout_item_play_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
