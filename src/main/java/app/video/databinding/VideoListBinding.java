/*
 * Binds the video list layout, an empty-state image and a RecyclerView of videos, to typed fields.
 * inflate creates the tree and hands it to bind; bind finds both views by ID and throws on the
 * first one missing, so callers get either a complete binding or an exception.
 */
package app.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenvaro.videolibrary.R;

public final class VideoListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView emptyImage;

    @NonNull
    public final RecyclerView videoList;

    private VideoListBinding(@NonNull FrameLayout rootView,
            @NonNull AppCompatImageView emptyImage, @NonNull RecyclerView videoList) {
        this.rootView = rootView;
        this.emptyImage = emptyImage;
        this.videoList = videoList;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching, so the root gets parent-generated layout
        // params; attaching happens next if requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.video_fragment_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoListBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the latest lookup so the error path below can name what was missing.
        missingId: {
            id = R.id.iv_empty;
            AppCompatImageView emptyImage = (AppCompatImageView) rootView.findViewById(id);
            if (emptyImage == null) {
                break missingId;
            }

            id = R.id.rv_video;
            RecyclerView videoList = (RecyclerView) rootView.findViewById(id);
            if (videoList == null) {
                break missingId;
            }

            // The cast assumes a FrameLayout root.
            return new VideoListBinding((FrameLayout) rootView, emptyImage, videoList);
        }
        // Example: if rv_video is absent, id is R.id.rv_video and the exception message ends with
        // its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
