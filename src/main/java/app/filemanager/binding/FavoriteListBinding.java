/*
 * Binds the favorites list layout, R.layout.fragment_favorite2_fm2, to a FrameLayout root, a
 * RecyclerView and an included empty-state section. inflate and inflateWithParent inflate the
 * layout and pass the root to bind. bind returns a binding only when both ids are found and throws
 * a NullPointerException naming the first missing one otherwise.
 */
package app.filemanager.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quavitia.tools.filemanager.two.R;

public final class FavoriteListBinding implements ViewBinding {

    /**
     * This nested binding wraps the included empty-state layout; its views are reached through it.
     */
    @NonNull
    public final LayoutEmptyListBinding emptyLayout;

    @NonNull
    public final RecyclerView favoriteRecycler;

    @NonNull
    private final FrameLayout rootLayout;

    private FavoriteListBinding(@NonNull FrameLayout rootLayout,
                                @NonNull LayoutEmptyListBinding emptyLayout,
                                @NonNull RecyclerView favoriteRecycler) {
        this.rootLayout = rootLayout;
        this.emptyLayout = emptyLayout;
        this.favoriteRecycler = favoriteRecycler;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FavoriteListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static FavoriteListBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that the layout root, not the parent, reaches bind. The parent
        // only supplies LayoutParams and must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_favorite2_fm2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The empty section is looked up before the recycler, so if both are absent the error names
     * layout_empty_fm2.
     */
    @NonNull
    public static FavoriteListBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        missingId: {
            id = R.id.layout_empty_fm2;
            View layoutEmptyView = rootView.findViewById(id);
            if (layoutEmptyView == null) {
                break missingId;
            }
            LayoutEmptyListBinding binding_layoutEmpty = LayoutEmptyListBinding.bind(layoutEmptyView);

            id = R.id.rv_favorite_fm2;
            RecyclerView favoriteRecycler = rootView.findViewById(id);
            if (favoriteRecycler == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the layout root is not a FrameLayout.
            return new FavoriteListBinding((FrameLayout) rootView, binding_layoutEmpty, favoriteRecycler);
        }
        // Reports the id last assigned, in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
