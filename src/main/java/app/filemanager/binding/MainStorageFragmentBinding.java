/*
 * Binds the views of the fragment_main_storage_fm2 layout, rooted in a ConstraintLayout, to typed
 * final fields. The inflate methods inflate that layout and pass its root to bind. bind looks up
 * each required child under it in alphabetical order of id name and wraps the two included
 * sub-layouts in their own bindings. It then either builds the binding or throws for the first
 * absent child. Four of the views are also stored under a second field name, and all references
 * are fixed at construction.
 */
package app.filemanager.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quavitia.tools.filemanager.two.R;

/**
 * Only bind reaches the private constructor, so every field, the aliases included, is non-null on
 * any instance.
 */
public final class MainStorageFragmentBinding implements ViewBinding {

    @NonNull
    public final FloatingActionButton addFab;

    @NonNull
    public final FrameLayout bottomSelectContainer;

    /**
     * This binding is built by LayoutMusicBottomBinding.bind from the include at
     * include_bottom_music_fm2.
     */
    @NonNull
    public final LayoutMusicBottomBinding bottomMusicLayout;

    /**
     * Built the same way by BottomSelectActionBinding.bind from
     * include_bottom_select_action_main_fm2; bottomSelectContainer is a separate view found by its
     * own id.
     */
    @NonNull
    public final BottomSelectActionBinding bottomSelectLayout;

    @NonNull
    public final ImageView giftJumpIcon;

    /**
     * 礼品数
     */
    @NonNull
    public final TextView giftNumText;

    @NonNull
    public final RecyclerView storageList;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * 当搜索时显示
     */
    @NonNull
    public final View searchOverlay;

    @NonNull
    public final AppCompatEditText searchEdit;

    @NonNull
    public final FrameLayout toolbarContainer;

    /**
     * Typed ConstraintLayout because bind casts the root to it; unlike in the FrameLayout-rooted
     * bindings, the root has no second field of its own.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    /** The same views under the names the storage screen reads them by. */
    @NonNull
    public final RecyclerView rvMainStorageFm2;

    @NonNull
    public final AppCompatEditText edtMainStorageSearch;

    @NonNull
    public final LayoutMusicBottomBinding includeBottomMusicFm2;

    @NonNull
    public final Toolbar toolbarFm;

    /**
     * Takes only the primary views; the four alias fields are filled from these same arguments, so
     * a new alias needs no new parameter.
     */
    private MainStorageFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatEditText searchEdit, @NonNull FloatingActionButton addFab,
            @NonNull FrameLayout bottomSelectContainer,
            @NonNull LayoutMusicBottomBinding bottomMusicLayout,
            @NonNull BottomSelectActionBinding bottomSelectLayout, @NonNull ImageView giftJumpIcon,
            @NonNull RecyclerView storageList, @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull FrameLayout toolbarContainer, @NonNull Toolbar toolbar, @NonNull TextView giftNumText,
            @NonNull View searchOverlay) {
        this.rootView = rootView;
        this.searchEdit = searchEdit;
        this.addFab = addFab;
        this.bottomSelectContainer = bottomSelectContainer;
        this.bottomMusicLayout = bottomMusicLayout;
        this.bottomSelectLayout = bottomSelectLayout;
        this.giftJumpIcon = giftJumpIcon;
        this.storageList = storageList;
        this.refreshLayout = refreshLayout;
        this.toolbarContainer = toolbarContainer;
        this.toolbar = toolbar;
        this.giftNumText = giftNumText;
        this.searchOverlay = searchOverlay;
        // Each alias is assigned from the same argument as its partner field, and all are final,
        // so the two names can never point at different views.
        this.rvMainStorageFm2 = storageList;
        this.edtMainStorageSearch = searchEdit;
        this.includeBottomMusicFm2 = bottomMusicLayout;
        this.toolbarFm = toolbar;
    }

    @NonNull
    public static MainStorageFragmentBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id set for the error below.
        int id;
        // Alphabetical id order decides which id the error names when several views are absent.
        // Each findViewById result is implicitly cast to its local's type, so a view of another
        // class under an id throws ClassCastException instead.
        missingId: {
            id = R.id.edt_main_storage_search;
            AppCompatEditText searchEdit = rootView.findViewById(R.id.edt_main_storage_search);
            if (searchEdit == null) {
                break missingId;
            }

            id = R.id.fab_main_fm;
            FloatingActionButton addFab = rootView.findViewById(R.id.fab_main_fm);
            if (addFab == null) {
                break missingId;
            }

            id = R.id.fl_bottom_select_action_main_fm2;
            FrameLayout bottomSelectContainer = rootView.findViewById(R.id.fl_bottom_select_action_main_fm2);
            if (bottomSelectContainer == null) {
                break missingId;
            }

            // Includes are looked up as plain Views first, so a missing include is reported under
            // its own id before its binding class receives it.
            id = R.id.include_bottom_music_fm2;
            View view_include_bottom_music_fm2 = rootView.findViewById(R.id.include_bottom_music_fm2);
            if (view_include_bottom_music_fm2 == null) {
                break missingId;
            }
            LayoutMusicBottomBinding bottomMusicLayout = LayoutMusicBottomBinding.bind(view_include_bottom_music_fm2);

            id = R.id.include_bottom_select_action_main_fm2;
            View view_include_bottom_select_action_main_fm2 = rootView.findViewById(R.id.include_bottom_select_action_main_fm2);
            if (view_include_bottom_select_action_main_fm2 == null) {
                break missingId;
            }
            BottomSelectActionBinding bottomSelectLayout = BottomSelectActionBinding.bind(view_include_bottom_select_action_main_fm2);

            id = R.id.iv_gift_jump_fm2;
            ImageView giftJumpIcon = rootView.findViewById(R.id.iv_gift_jump_fm2);
            if (giftJumpIcon == null) {
                break missingId;
            }

            id = R.id.rv_main_storage_fm2;
            RecyclerView storageList = rootView.findViewById(R.id.rv_main_storage_fm2);
            if (storageList == null) {
                break missingId;
            }

            id = R.id.srl_main_storage_fm2;
            SwipeRefreshLayout refreshLayout = rootView.findViewById(R.id.srl_main_storage_fm2);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.toolbar_container;
            FrameLayout toolbarContainer = rootView.findViewById(R.id.toolbar_container);
            if (toolbarContainer == null) {
                break missingId;
            }

            // findViewById searches only under this root, so toolbar_fm, which the other bindings
            // share, resolves to this layout's own toolbar.
            id = R.id.toolbar_fm;
            Toolbar toolbar = rootView.findViewById(R.id.toolbar_fm);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_gift_num_fm2;
            TextView giftNumText = rootView.findViewById(R.id.tv_gift_num_fm2);
            if (giftNumText == null) {
                break missingId;
            }

            // Typed as a plain View, so any view class under this id satisfies the lookup.
            id = R.id.v_showing_when_searching;
            View searchOverlay = rootView.findViewById(R.id.v_showing_when_searching);
            if (searchOverlay == null) {
                break missingId;
            }

            // The root is cast only after every lookup has passed, so a root that is not a
            // ConstraintLayout fails here with ClassCastException, not a missing-view error.
            return new MainStorageFragmentBinding((ConstraintLayout) rootView, searchEdit,
                    addFab, bottomSelectContainer, bottomMusicLayout, bottomSelectLayout,
                    giftJumpIcon, storageList, refreshLayout, toolbarContainer, toolbar,
                    giftNumText, searchOverlay);
        }
        // Only a break reaches this; getResourceName turns the numeric id into its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MainStorageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainStorageFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false because with true the inflater returns the parent instead of the
        // layout root that bind needs; the parent still supplies layout params. addView does the
        // attaching, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_main_storage_fm2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
