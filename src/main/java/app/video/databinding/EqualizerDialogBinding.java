/*
 * Holds typed references to the eighteen child views of the video_layout_dialog_equalizer layout:
 * a RecyclerView, five VerticalSeekBar widgets, two AppCompatSeekBar widgets, a SwitchCompat and
 * nine text views, all under a ConstraintLayout root. The inflate methods create that tree and
 * pass its root to bind, which resolves each child by id and only then builds the instance through
 * the private constructor. Because the constructor is reached only after every lookup succeeds, no
 * field of a built instance is null. The class keeps no state beyond these references.
 */
package app.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenvaro.videolibrary.R;
import com.fenvaro.videolibrary.widget.view.VerticalSeekBar;

public final class EqualizerDialogBinding implements ViewBinding {

    /**
     * The view bind received, returned by getRoot with its ConstraintLayout type kept.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Only the reference is resolved here; this class sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView rvPreset;

    /**
     * The number in each VerticalSeekBar name matches one in a text view name, e.g. sb1130 and
     * tv1130, but nothing in this class links the two views; any pairing is up to the caller.
     */
    @NonNull
    public final VerticalSeekBar sb1130;

    @NonNull
    public final VerticalSeekBar sb13500;

    @NonNull
    public final VerticalSeekBar sb290;

    @NonNull
    public final VerticalSeekBar sb4400;

    @NonNull
    public final VerticalSeekBar sb75;

    /**
     * Declared as AppCompatSeekBar, so the view under this id must be that class or a subclass; a
     * mismatched type fails with ClassCastException at its assignment in bind.
     */
    @NonNull
    public final AppCompatSeekBar sbBassBoost;

    @NonNull
    public final AppCompatSeekBar sbVirtualizer;

    @NonNull
    public final SwitchCompat switchEq;

    @NonNull
    public final AppCompatTextView tv1130;

    @NonNull
    public final AppCompatTextView tv13500;

    @NonNull
    public final AppCompatTextView tv290;

    @NonNull
    public final AppCompatTextView tv4400;

    @NonNull
    public final AppCompatTextView tv75;

    @NonNull
    public final AppCompatTextView tvBassBoost;

    @NonNull
    public final AppCompatTextView tvReverb;

    @NonNull
    public final AppCompatTextView tvReverbTitle;

    @NonNull
    public final AppCompatTextView tvVirtualizer;

    private EqualizerDialogBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvPreset, @NonNull VerticalSeekBar sb1130,
            @NonNull VerticalSeekBar sb13500, @NonNull VerticalSeekBar sb290, @NonNull VerticalSeekBar sb4400,
            @NonNull VerticalSeekBar sb75, @NonNull AppCompatSeekBar sbBassBoost, @NonNull AppCompatSeekBar sbVirtualizer,
            @NonNull SwitchCompat switchEq, @NonNull AppCompatTextView tv1130,
            @NonNull AppCompatTextView tv13500, @NonNull AppCompatTextView tv290, @NonNull AppCompatTextView tv4400,
            @NonNull AppCompatTextView tv75, @NonNull AppCompatTextView tvBassBoost, @NonNull AppCompatTextView tvReverb,
            @NonNull AppCompatTextView tvReverbTitle, @NonNull AppCompatTextView tvVirtualizer) {
        this.rootView = rootView;
        this.rvPreset = rvPreset;
        this.sb1130 = sb1130;
        this.sb13500 = sb13500;
        this.sb290 = sb290;
        this.sb4400 = sb4400;
        this.sb75 = sb75;
        this.sbBassBoost = sbBassBoost;
        this.sbVirtualizer = sbVirtualizer;
        this.switchEq = switchEq;
        this.tv1130 = tv1130;
        this.tv13500 = tv13500;
        this.tv290 = tv290;
        this.tv4400 = tv4400;
        this.tv75 = tv75;
        this.tvBassBoost = tvBassBoost;
        this.tvReverb = tvReverb;
        this.tvReverbTitle = tvReverbTitle;
        this.tvVirtualizer = tvVirtualizer;
    }

    /**
     * Expects the root of an inflated video_layout_dialog_equalizer tree; findViewById searches
     * the root and all its descendants, so each id may sit at any depth. The root itself must be a
     * ConstraintLayout, or the cast at the return throws ClassCastException.
     */
    @NonNull
    public static EqualizerDialogBinding bind(@NonNull View rootView) {
        // The first view not found leaves the block and its id is reported.
        int id;
        // Lookups run in this order, so when several views are missing, only the first one in this
        // list is named in the exception.
        missingId: {
            id = R.id.rv_preset;
            RecyclerView rvPreset = rootView.findViewById(id);
            if (rvPreset == null) {
                break missingId;
            }

            // findViewById casts to VerticalSeekBar on assignment, so a plain SeekBar under this
            // id throws ClassCastException instead of the missing-id message.
            id = R.id.sb_1130;
            VerticalSeekBar sb1130 = rootView.findViewById(id);
            if (sb1130 == null) {
                break missingId;
            }

            id = R.id.sb_13500;
            VerticalSeekBar sb13500 = rootView.findViewById(id);
            if (sb13500 == null) {
                break missingId;
            }

            id = R.id.sb_290;
            VerticalSeekBar sb290 = rootView.findViewById(id);
            if (sb290 == null) {
                break missingId;
            }

            id = R.id.sb_4400;
            VerticalSeekBar sb4400 = rootView.findViewById(id);
            if (sb4400 == null) {
                break missingId;
            }

            id = R.id.sb_75;
            VerticalSeekBar sb75 = rootView.findViewById(id);
            if (sb75 == null) {
                break missingId;
            }

            id = R.id.sb_bass_boost;
            AppCompatSeekBar sbBassBoost = rootView.findViewById(id);
            if (sbBassBoost == null) {
                break missingId;
            }

            id = R.id.sb_virtualizer;
            AppCompatSeekBar sbVirtualizer = rootView.findViewById(id);
            if (sbVirtualizer == null) {
                break missingId;
            }

            id = R.id.switch_eq;
            SwitchCompat switchEq = rootView.findViewById(id);
            if (switchEq == null) {
                break missingId;
            }

            id = R.id.tv_1130;
            AppCompatTextView tv1130 = rootView.findViewById(id);
            if (tv1130 == null) {
                break missingId;
            }

            id = R.id.tv_13500;
            AppCompatTextView tv13500 = rootView.findViewById(id);
            if (tv13500 == null) {
                break missingId;
            }

            id = R.id.tv_290;
            AppCompatTextView tv290 = rootView.findViewById(id);
            if (tv290 == null) {
                break missingId;
            }

            id = R.id.tv_4400;
            AppCompatTextView tv4400 = rootView.findViewById(id);
            if (tv4400 == null) {
                break missingId;
            }

            id = R.id.tv_75;
            AppCompatTextView tv75 = rootView.findViewById(id);
            if (tv75 == null) {
                break missingId;
            }

            id = R.id.tv_bass_boost;
            AppCompatTextView tvBassBoost = rootView.findViewById(id);
            if (tvBassBoost == null) {
                break missingId;
            }

            id = R.id.tv_reverb;
            AppCompatTextView tvReverb = rootView.findViewById(id);
            if (tvReverb == null) {
                break missingId;
            }

            id = R.id.tv_reverb_title;
            AppCompatTextView tvReverbTitle = rootView.findViewById(id);
            if (tvReverbTitle == null) {
                break missingId;
            }

            id = R.id.tv_virtualizer;
            AppCompatTextView tvVirtualizer = rootView.findViewById(id);
            if (tvVirtualizer == null) {
                break missingId;
            }

            // Reached only after all eighteen lookups found a view; a root that is not a
            // ConstraintLayout fails here with ClassCastException, after every lookup has already
            // passed.
            return new EqualizerDialogBinding((ConstraintLayout) rootView, rvPreset, sb1130, sb13500,
                    sb290, sb4400, sb75, sbBassBoost, sbVirtualizer, switchEq, tv1130,
                    tv13500, tv290, tv4400, tv75, tvBassBoost, tvReverb, tvReverbTitle,
                    tvVirtualizer);
        }
        // id still holds the id whose lookup failed; getResourceName expands it to the full
        // package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException even though nothing was dereferenced, so callers that
        // handle a missing view must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with no parent, so no container generates layout params for the root and the
     * layout_ attributes on the layout's root element are not applied.
     */
    @NonNull
    public static EqualizerDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EqualizerDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving parent with attachToRoot false lets the inflater derive the root's layout params
        // from the parent while the adding is left to the next step; parent may be null when
        // attachToParent is false.
        View root = inflater.inflate(R.layout.video_layout_dialog_equalizer, parent, false);
        // parent must be non-null whenever attachToParent is true, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // The binding wraps the inflated root, not parent, even when the root has been added to
        // parent.
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
