/*
 * Binds the video controller overlay's twenty-one views, namely thirteen buttons, four layout
 * bands, the seek bar and three text fields, to typed fields. inflate builds the tree and passes
 * it to bind, which looks each view up by ID in a fixed order and throws on the first one missing,
 * so a returned binding never holds a null. The root itself doubles as controllerLayout, so only
 * twenty lookups are made.
 */
package app.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvaro.videolibrary.R;

public final class VideoCoverControllerBinding implements ViewBinding {
    /**
     * The inflated root; getRoot returns it, and it is the same object as controllerLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound from R.id.ib_play; the only control typed as AppCompatImageButton, so the layout must
     * declare it as one or the cast in bind fails.
     */
    @NonNull
    public final AppCompatImageButton playButton;

    /**
     * Bound from R.id.iv_back; this and the following image views are each cast to
     * AppCompatImageView, so the layout must declare them with that type or a subclass.
     */
    @NonNull
    public final AppCompatImageView backButton;

    /**
     * Bound from R.id.iv_eq.
     */
    @NonNull
    public final AppCompatImageView equalizerButton;

    @NonNull
    public final AppCompatImageView fastForwardButton;

    @NonNull
    public final AppCompatImageView fastRewindButton;

    @NonNull
    public final AppCompatImageView lockButton;

    @NonNull
    public final AppCompatImageView moreButton;

    @NonNull
    public final AppCompatImageView muteButton;

    @NonNull
    public final AppCompatImageView nextButton;

    @NonNull
    public final AppCompatImageView orientationButton;

    /**
     * Bound from R.id.iv_play_list; field names differ from the IDs (iv_eq becomes
     * equalizerButton), so search by ID when editing the layout.
     */
    @NonNull
    public final AppCompatImageView playListButton;

    @NonNull
    public final AppCompatImageView previousButton;

    @NonNull
    public final AppCompatImageView screenshotButton;

    /**
     * Bound from R.id.layout_bottom; a ConstraintLayout, while the top and center bands are
     * RelativeLayouts.
     */
    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final RelativeLayout centerLayout;

    /**
     * Not looked up by ID: bind assigns the root view itself, so it needs no ID of its own.
     */
    @NonNull
    public final ConstraintLayout controllerLayout;

    @NonNull
    public final RelativeLayout topLayout;

    @NonNull
    public final AppCompatSeekBar seekBar;

    /**
     * Bound from R.id.tv_current_position; with durationText and titleText these are the three
     * text views, checked last in bind.
     */
    @NonNull
    public final AppCompatTextView currentPositionText;

    @NonNull
    public final AppCompatTextView durationText;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Only bind calls this, after every lookup succeeded, so each argument is non-null.
     */
    private VideoCoverControllerBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageButton playButton, @NonNull AppCompatImageView backButton,
            @NonNull AppCompatImageView equalizerButton, @NonNull AppCompatImageView fastForwardButton,
            @NonNull AppCompatImageView fastRewindButton, @NonNull AppCompatImageView lockButton,
            @NonNull AppCompatImageView moreButton, @NonNull AppCompatImageView muteButton,
            @NonNull AppCompatImageView nextButton, @NonNull AppCompatImageView orientationButton,
            @NonNull AppCompatImageView playListButton, @NonNull AppCompatImageView previousButton,
            @NonNull AppCompatImageView screenshotButton, @NonNull ConstraintLayout bottomLayout,
            @NonNull RelativeLayout centerLayout, @NonNull ConstraintLayout controllerLayout,
            @NonNull RelativeLayout topLayout, @NonNull AppCompatSeekBar seekBar,
            @NonNull AppCompatTextView currentPositionText, @NonNull AppCompatTextView durationText,
            @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.playButton = playButton;
        this.backButton = backButton;
        this.equalizerButton = equalizerButton;
        this.fastForwardButton = fastForwardButton;
        this.fastRewindButton = fastRewindButton;
        this.lockButton = lockButton;
        this.moreButton = moreButton;
        this.muteButton = muteButton;
        this.nextButton = nextButton;
        this.orientationButton = orientationButton;
        this.playListButton = playListButton;
        this.previousButton = previousButton;
        this.screenshotButton = screenshotButton;
        this.bottomLayout = bottomLayout;
        this.centerLayout = centerLayout;
        this.controllerLayout = controllerLayout;
        this.topLayout = topLayout;
        this.seekBar = seekBar;
        this.currentPositionText = currentPositionText;
        this.durationText = durationText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root receives no layout params from a container.
     */
    @NonNull
    public static VideoCoverControllerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoCoverControllerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes the parent but false, so the root gets layout params generated by the parent
        // without being attached yet.
        View root = inflater.inflate(R.layout.video_layout_cover_controller, parent, false);
        // Requires a non-null parent when attachToParent is true; the view is added before
        // binding.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoCoverControllerBinding bind(@NonNull View rootView) {
        // Holds the ID most recently looked up, so after a break it names the view that was
        // missing.
        int id;
        // Every failed lookup breaks out of this block to the shared error path below; the checks
        // run in a fixed order, so only the first missing view is reported.
        missingId: {
            id = R.id.ib_play;
            AppCompatImageButton playButton = (AppCompatImageButton) rootView.findViewById(id);
            if (playButton == null) {
                break missingId;
            }

            id = R.id.iv_back;
            AppCompatImageView backButton = (AppCompatImageView) rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.iv_eq;
            AppCompatImageView equalizerButton = (AppCompatImageView) rootView.findViewById(id);
            if (equalizerButton == null) {
                break missingId;
            }

            id = R.id.iv_fast_forward;
            AppCompatImageView fastForwardButton = (AppCompatImageView) rootView.findViewById(id);
            if (fastForwardButton == null) {
                break missingId;
            }

            id = R.id.iv_fast_rewind;
            AppCompatImageView fastRewindButton = (AppCompatImageView) rootView.findViewById(id);
            if (fastRewindButton == null) {
                break missingId;
            }

            id = R.id.iv_lock;
            AppCompatImageView lockButton = (AppCompatImageView) rootView.findViewById(id);
            if (lockButton == null) {
                break missingId;
            }

            id = R.id.iv_more;
            AppCompatImageView moreButton = (AppCompatImageView) rootView.findViewById(id);
            if (moreButton == null) {
                break missingId;
            }

            id = R.id.iv_mute;
            AppCompatImageView muteButton = (AppCompatImageView) rootView.findViewById(id);
            if (muteButton == null) {
                break missingId;
            }

            id = R.id.iv_next;
            AppCompatImageView nextButton = (AppCompatImageView) rootView.findViewById(id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.iv_orientation;
            AppCompatImageView orientationButton = (AppCompatImageView) rootView.findViewById(id);
            if (orientationButton == null) {
                break missingId;
            }

            id = R.id.iv_play_list;
            AppCompatImageView playListButton = (AppCompatImageView) rootView.findViewById(id);
            if (playListButton == null) {
                break missingId;
            }

            id = R.id.iv_previous;
            AppCompatImageView previousButton = (AppCompatImageView) rootView.findViewById(id);
            if (previousButton == null) {
                break missingId;
            }

            id = R.id.iv_screenshot;
            AppCompatImageView screenshotButton = (AppCompatImageView) rootView.findViewById(id);
            if (screenshotButton == null) {
                break missingId;
            }

            id = R.id.layout_bottom;
            ConstraintLayout bottomLayout = (ConstraintLayout) rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.layout_center;
            RelativeLayout centerLayout = (RelativeLayout) rootView.findViewById(id);
            if (centerLayout == null) {
                break missingId;
            }

            // No lookup here: the root is the controller layout itself, so id keeps its previous
            // value and this step never breaks out.
            ConstraintLayout controllerLayout = (ConstraintLayout) rootView;

            id = R.id.layout_top;
            RelativeLayout topLayout = (RelativeLayout) rootView.findViewById(id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.seek_bar;
            AppCompatSeekBar seekBar = (AppCompatSeekBar) rootView.findViewById(id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.tv_current_position;
            AppCompatTextView currentPositionText = (AppCompatTextView) rootView.findViewById(id);
            if (currentPositionText == null) {
                break missingId;
            }

            id = R.id.tv_duration;
            AppCompatTextView durationText = (AppCompatTextView) rootView.findViewById(id);
            if (durationText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView titleText = (AppCompatTextView) rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // The root is cast again and also passed as controllerLayout, so both fields refer to
            // the same view.
            return new VideoCoverControllerBinding((ConstraintLayout) rootView, playButton, backButton, equalizerButton, fastForwardButton, fastRewindButton, lockButton, moreButton, muteButton, nextButton, orientationButton, playListButton, previousButton, screenshotButton, bottomLayout, centerLayout, controllerLayout, topLayout, seekBar, currentPositionText, durationText, titleText);
        }
        // Example: if every view up to iv_mute exists but iv_next is missing, id equals
        // R.id.iv_next and the message ends with its full resource name, in package:id/iv_next
        // form.
        String missingId = rootView.getResources().getResourceName(id);
        // The NullPointerException carries that message, so the failure shows up at bind or
        // inflate time rather than later when a field is used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
