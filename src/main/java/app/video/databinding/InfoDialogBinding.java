/*
 * Holds typed references to the seven text views of the video_layout_dialog_info layout, whose
 * root must be a LinearLayout. inflate builds the tree and passes its root to bind, which looks up
 * each view by id before the private constructor stores them. A built instance therefore has no
 * null field and holds nothing but these references.
 */
package app.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.fenvaro.videolibrary.R;

public final class InfoDialogBinding implements ViewBinding {

    /**
     * The view bind received, returned by getRoot typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView tvDetailsDateModified;

    @NonNull
    public final AppCompatTextView tvDetailsDuration;

    @NonNull
    public final AppCompatTextView tvDetailsFormat;

    @NonNull
    public final AppCompatTextView tvDetailsLocation;

    @NonNull
    public final AppCompatTextView tvDetailsName;

    @NonNull
    public final AppCompatTextView tvDetailsResolution;

    @NonNull
    public final AppCompatTextView tvDetailsSize;

    /**
     * Only bind calls this, after checking all seven text views for null.
     */
    private InfoDialogBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView tvDetailsDateModified,
            @NonNull AppCompatTextView tvDetailsDuration, @NonNull AppCompatTextView tvDetailsFormat,
            @NonNull AppCompatTextView tvDetailsLocation, @NonNull AppCompatTextView tvDetailsName,
            @NonNull AppCompatTextView tvDetailsResolution, @NonNull AppCompatTextView tvDetailsSize) {
        this.rootView = rootView;
        this.tvDetailsDateModified = tvDetailsDateModified;
        this.tvDetailsDuration = tvDetailsDuration;
        this.tvDetailsFormat = tvDetailsFormat;
        this.tvDetailsLocation = tvDetailsLocation;
        this.tvDetailsName = tvDetailsName;
        this.tvDetailsResolution = tvDetailsResolution;
        this.tvDetailsSize = tvDetailsSize;
    }

    /**
     * findViewById searches the given view and its descendants, so the seven ids may sit at any
     * depth; the root itself must be a LinearLayout, or the cast at the return throws
     * ClassCastException.
     */
    @NonNull
    public static InfoDialogBinding bind(@NonNull View rootView) {
        // The first view not found leaves the block and its id is reported.
        int id;
        // Lookups run in this order, so with several views missing only the earliest in this list
        // is named.
        missingId: {
            id = R.id.tv_details_date_modified;
            AppCompatTextView tvDetailsDateModified = rootView.findViewById(id);
            if (tvDetailsDateModified == null) {
                break missingId;
            }

            id = R.id.tv_details_duration;
            AppCompatTextView tvDetailsDuration = rootView.findViewById(id);
            if (tvDetailsDuration == null) {
                break missingId;
            }

            id = R.id.tv_details_format;
            AppCompatTextView tvDetailsFormat = rootView.findViewById(id);
            if (tvDetailsFormat == null) {
                break missingId;
            }

            id = R.id.tv_details_location;
            AppCompatTextView tvDetailsLocation = rootView.findViewById(id);
            if (tvDetailsLocation == null) {
                break missingId;
            }

            id = R.id.tv_details_name;
            AppCompatTextView tvDetailsName = rootView.findViewById(id);
            if (tvDetailsName == null) {
                break missingId;
            }

            id = R.id.tv_details_resolution;
            AppCompatTextView tvDetailsResolution = rootView.findViewById(id);
            if (tvDetailsResolution == null) {
                break missingId;
            }

            id = R.id.tv_details_size;
            AppCompatTextView tvDetailsSize = rootView.findViewById(id);
            if (tvDetailsSize == null) {
                break missingId;
            }

            // Reached only when all seven lookups found a view.
            return new InfoDialogBinding((LinearLayout) rootView, tvDetailsDateModified, tvDetailsDuration,
                    tvDetailsFormat, tvDetailsLocation, tvDetailsName, tvDetailsResolution,
                    tvDetailsSize);
        }
        // id still holds the id whose lookup failed; getResourceName expands it to its full
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown although nothing was dereferenced, so callers must
        // catch that type to handle a missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * No parent is given, so the layout_ attributes on the layout's root element are not applied.
     */
    @NonNull
    public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only supplies layout params here; the adding is done in the next
        // step.
        View root = inflater.inflate(R.layout.video_layout_dialog_info, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // The binding wraps the inflated root, not parent, so getRoot returns that LinearLayout.
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
