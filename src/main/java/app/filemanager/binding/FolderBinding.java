/*
 * Binds the folder browsing screen, R.layout.fragment_folder_fm2, under a ConstraintLayout root.
 * The tree holds two RecyclerViews, a swipe-refresh container, a layout-type icon, a toolbar and
 * three included sections. inflate and inflateWithParent inflate the layout and pass its root to
 * bind. bind looks up the ids in order, wraps the includes in their own bindings, and throws a
 * NullPointerException naming the first missing id. The constructor also fills three alias fields
 * with the same objects as toolbar, layoutTypeIcon and mediaRecycler, so code can use either name.
 */
package app.filemanager.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitia.tools.filemanager.two.R;

public final class FolderBinding implements ViewBinding {

    @NonNull
    public final RecyclerView mediaRecycler;

    @NonNull
    public final ImageView layoutTypeIcon;

    /**
     * These are nested bindings for the included music bar, selection action bar and empty-state
     * section; their inner views are reached through them.
     */
    @NonNull
    public final LayoutMusicBottomBinding bottomMusicLayout;

    @NonNull
    public final BottomSelectActionBinding bottomSelectAction;

    @NonNull
    public final LayoutEmptyListBinding emptyLayout;

    /**
     * This is a second RecyclerView, separate from mediaRecycler, found under rv_path_folder_fm2.
     */
    @NonNull
    public final RecyclerView pathFolderRecycler;

    @NonNull
    public final SwipeRefreshLayout folderRefresh;

    @NonNull
    public final Toolbar toolbar;
    /** The same views under the names the folder page's helpers use. */
    @NonNull
    public final Toolbar toolbarFm;
    @NonNull
    public final ImageView ivLayoutTypeFm2;
    @NonNull
    public final RecyclerView rvMediaFm2;

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * The alias fields take no parameters of their own; they are filled from toolbar,
     * layoutTypeIcon and mediaRecycler.
     */
    private FolderBinding(@NonNull ConstraintLayout rootLayout,
                          @NonNull LayoutMusicBottomBinding bottomMusicLayout,
                          @NonNull BottomSelectActionBinding bottomSelectAction,
                          @NonNull ImageView layoutTypeIcon,
                          @NonNull LayoutEmptyListBinding emptyLayout,
                          @NonNull RecyclerView mediaRecycler,
                          @NonNull RecyclerView pathFolderRecycler,
                          @NonNull SwipeRefreshLayout folderRefresh,
                          @NonNull Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.bottomMusicLayout = bottomMusicLayout;
        this.bottomSelectAction = bottomSelectAction;
        this.layoutTypeIcon = layoutTypeIcon;
        this.emptyLayout = emptyLayout;
        this.mediaRecycler = mediaRecycler;
        this.pathFolderRecycler = pathFolderRecycler;
        this.folderRefresh = folderRefresh;
        this.toolbar = toolbar;
        // Each alias gets the same reference as its primary field. A change made through either
        // name, such as setting an adapter on rvMediaFm2, affects the one view both names point
        // to.
        this.toolbarFm = toolbar;
        this.ivLayoutTypeFm2 = layoutTypeIcon;
        this.rvMediaFm2 = mediaRecycler;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static FolderBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that bind receives the layout root. The parent only provides
        // LayoutParams and must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_folder_fm2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Only the first missing id in lookup order is reported; later lookups are skipped.
     */
    @NonNull
    public static FolderBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        missingId: {
            // Each lookup assigns id first, so a break leaves id naming the view that was not
            // found.
            id = R.id.include_bottom_music_fm2;
            View bottomMusicView = rootView.findViewById(id);
            if (bottomMusicView == null) {
                break missingId;
            }
            LayoutMusicBottomBinding bottomMusicLayout = LayoutMusicBottomBinding.bind(bottomMusicView);

            id = R.id.include_bottom_select_action_fm2;
            View bottomSelectActionView = rootView.findViewById(id);
            if (bottomSelectActionView == null) {
                break missingId;
            }
            BottomSelectActionBinding bottomSelectAction = BottomSelectActionBinding.bind(bottomSelectActionView);

            id = R.id.iv_layout_type_fm2;
            ImageView layoutTypeIcon = rootView.findViewById(id);
            if (layoutTypeIcon == null) {
                break missingId;
            }

            id = R.id.layout_empty_fm2;
            View layoutEmptyView = rootView.findViewById(id);
            if (layoutEmptyView == null) {
                break missingId;
            }
            // The empty-state include is wrapped only after its null check, so the nested binding
            // is always built on a real view.
            LayoutEmptyListBinding emptyLayout = LayoutEmptyListBinding.bind(layoutEmptyView);

            id = R.id.rv_media_fm2;
            RecyclerView mediaRecycler = rootView.findViewById(id);
            if (mediaRecycler == null) {
                break missingId;
            }

            id = R.id.rv_path_folder_fm2;
            RecyclerView pathFolderRecycler = rootView.findViewById(id);
            if (pathFolderRecycler == null) {
                break missingId;
            }

            id = R.id.srl_folder_fm2;
            SwipeRefreshLayout folderRefresh = rootView.findViewById(id);
            if (folderRefresh == null) {
                break missingId;
            }

            // This uses the shared toolbar_fm id that the other bindings' layouts also use.
            id = R.id.toolbar_fm;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the root is not a ConstraintLayout. The
            // arguments follow the constructor's parameter order.
            return new FolderBinding((ConstraintLayout) rootView, bottomMusicLayout,
                    bottomSelectAction, layoutTypeIcon, emptyLayout, mediaRecycler, pathFolderRecycler,
                    folderRefresh, toolbar);
        }
        // The id last assigned is converted to its package:type/entry name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
