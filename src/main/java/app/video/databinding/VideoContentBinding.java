/*
 * Binds the content layout's four required child views to typed fields so callers avoid repeated
 * lookups. inflate builds the view tree and hands it to bind, which finds each view by ID and
 * throws if any is absent, so a returned binding always has every field set.
 */
package app.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvaro.videolibrary.R;

public final class VideoContentBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FrameLayout adsLayout;

    @NonNull
    public final FrameLayout containerLayout;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final Toolbar toolbar;

    private VideoContentBinding(@NonNull CoordinatorLayout rootView,
            @NonNull FrameLayout adsLayout, @NonNull FrameLayout containerLayout,
            @NonNull SwipeRefreshLayout refreshLayout, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.adsLayout = adsLayout;
        this.containerLayout = containerLayout;
        this.refreshLayout = refreshLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container.
     */
    @NonNull
    public static VideoContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the root gets the parent's layout params; attachment, if
        // requested, happens next.
        View root = inflater.inflate(R.layout.video_activity_content, parent, false);
        // When attachToParent is true, parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoContentBinding bind(@NonNull View rootView) {
        int id;
        // Any missing view jumps out of this labeled block to one error path; id always holds the
        // ID looked up last.
        missingId: {
            id = R.id.layout_ads;
            FrameLayout adsLayout = (FrameLayout) rootView.findViewById(id);
            if (adsLayout == null) {
                break missingId;
            }

            id = R.id.layout_container;
            FrameLayout containerLayout = (FrameLayout) rootView.findViewById(id);
            if (containerLayout == null) {
                break missingId;
            }

            id = R.id.layout_refresh;
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a CoordinatorLayout; any other root type
            // throws ClassCastException.
            return new VideoContentBinding((CoordinatorLayout) rootView, adsLayout, containerLayout,
                    refreshLayout, toolbar);
        }
        // Example: if layout_ads exists but layout_container does not, id is R.id.layout_container
        // here, and the message ends with its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
