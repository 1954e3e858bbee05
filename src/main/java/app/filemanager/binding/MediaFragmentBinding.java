/*
 * Holds typed references to the fragment_media_fm2 layout under a ConstraintLayout root. Three
 * included sections are wrapped in their own binding objects, and the list, swipe-refresh
 * container and toolbar are referenced directly. The inflate overloads inflate the layout and pass
 * it to bind. bind finds each child in a fixed order and returns a holder only when all six are
 * present, so no field is null on an instance.
 */
package app.filemanager.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitia.tools.filemanager.two.R;

public final class MediaFragmentBinding implements ViewBinding {
    @NonNull
    public final LayoutMusicBottomBinding bottomMusic;

    @NonNull
    public final BottomSelectActionBinding bottomSelectAction;

    @NonNull
    public final LayoutEmptyListBinding emptyState;

    @NonNull
    public final RecyclerView mediaList;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private; bind is the only caller and supplies already-bound child bindings.
     */
    private MediaFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutMusicBottomBinding bottomMusic,
                                 @NonNull BottomSelectActionBinding bottomSelectAction,
                                 @NonNull LayoutEmptyListBinding emptyState, @NonNull RecyclerView mediaList,
                                 @NonNull SwipeRefreshLayout refreshLayout, @NonNull Toolbar toolbar) {
        this.root = rootView;
        this.bottomMusic = bottomMusic;
        this.bottomSelectAction = bottomSelectAction;
        this.emptyState = emptyState;
        this.mediaList = mediaList;
        this.refreshLayout = refreshLayout;
        this.toolbar = toolbar;
    }

    @NonNull
    public static MediaFragmentBinding bind(@NonNull View view) {
        // i11 follows each id just before its lookup, so the exception names the first child not
        // found. If rv_media_fm2 is absent, the three includes are found and bound first, and then
        // the message names rv_media_fm2.
        int i11 = R.id.include_bottom_music_fm2;
        View view2 = view.findViewById(R.id.include_bottom_music_fm2);
        if (view2 != null) {
            // The child binding is built right after its include view is found and before the
            // later lookups. Anything its bind throws propagates from here and skips the remaining
            // searches.
            LayoutMusicBottomBinding bind = LayoutMusicBottomBinding.bind(view2);
            i11 = R.id.include_bottom_select_action_fm2;
            View view3 = view.findViewById(R.id.include_bottom_select_action_fm2);
            if (view3 != null) {
                // Same pattern for the bottom selection bar: bound as soon as found, before
                // layout_empty_fm2 is searched.
                BottomSelectActionBinding bind2 = BottomSelectActionBinding.bind(view3);
                i11 = R.id.layout_empty_fm2;
                View view4 = view.findViewById(R.id.layout_empty_fm2);
                if (view4 != null) {
                    LayoutEmptyListBinding bind3 = LayoutEmptyListBinding.bind(view4);
                    i11 = R.id.rv_media_fm2;
                    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_media_fm2);
                    if (recyclerView != null) {
                        i11 = R.id.srl_media_fm2;
                        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_media_fm2);
                        if (swipeRefreshLayout != null) {
                            i11 = R.id.toolbar_fm;
                            Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_fm);
                            if (toolbar != null) {
                                // The root must be a ConstraintLayout, or this cast throws a
                                // ClassCastException.
                                return new MediaFragmentBinding((ConstraintLayout) view, bind, bind2, bind3, recyclerView, swipeRefreshLayout, toolbar);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i11)));
    }

    @NonNull
    public static MediaFragmentBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static MediaFragmentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
                                               boolean attachToParent) {
        // The layout is inflated without attaching so the parent's layout parameters apply; when
        // attachToParent is true, addView attaches it, so viewGroup must then be non-null.
        View inflate = layoutInflater.inflate(R.layout.fragment_media_fm2, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
