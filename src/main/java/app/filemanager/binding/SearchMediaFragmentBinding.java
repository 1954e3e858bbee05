/*
 * Holds typed references to the fragment_search_media_fm2 layout under a FrameLayout root: a
 * search text field, a close icon, a list, a toolbar, and two included sections wrapped in their
 * own binding objects. The inflate overloads inflate the layout and pass it to bind. bind also
 * accepts a view inflated elsewhere. It searches the children in a fixed order and returns a
 * holder only when all six are present, so every public field is non-null on an instance.
 */
package app.filemanager.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quavitia.tools.filemanager.two.R;

public final class SearchMediaFragmentBinding implements ViewBinding {
    @NonNull
    public final BottomSelectActionBinding bottomSelectAction;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final LayoutEmptyListBinding emptyState;

    @NonNull
    public final RecyclerView mediaList;

    @NonNull
    public final AppCompatEditText searchInput;

    @NonNull
    private final FrameLayout root;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private; parameter order follows bind's lookup order, not field order, so arguments must be
     * matched by type and name.
     */
    private SearchMediaFragmentBinding(@NonNull FrameLayout rootView, @NonNull AppCompatEditText searchInput,
                                       @NonNull BottomSelectActionBinding bottomSelectAction,
                                       @NonNull ImageView closeButton, @NonNull LayoutEmptyListBinding emptyState,
                                       @NonNull RecyclerView mediaList, @NonNull Toolbar toolbar) {
        this.root = rootView;
        this.searchInput = searchInput;
        this.bottomSelectAction = bottomSelectAction;
        this.closeButton = closeButton;
        this.emptyState = emptyState;
        this.mediaList = mediaList;
        this.toolbar = toolbar;
    }

    @NonNull
    public static SearchMediaFragmentBinding bind(@NonNull View view) {
        // The search field is looked up first; i11 is updated before each lookup, so the exception
        // names the first missing id. For example, if iv_search_close_fm2 is absent, the message
        // names it after the field and the selection bar have already been handled.
        int i11 = R.id.edt_search_storage_search;
        AppCompatEditText appCompatEditText = (AppCompatEditText) view.findViewById(R.id.edt_search_storage_search);
        if (appCompatEditText != null) {
            i11 = R.id.include_bottom_select_action_fm2;
            View view2 = view.findViewById(R.id.include_bottom_select_action_fm2);
            if (view2 != null) {
                // The included selection bar is bound immediately; anything its bind throws ends
                // this method before the close icon is searched.
                BottomSelectActionBinding bind = BottomSelectActionBinding.bind(view2);
                i11 = R.id.iv_search_close_fm2;
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_search_close_fm2);
                if (imageView != null) {
                    i11 = R.id.layout_empty_fm2;
                    View view3 = view.findViewById(R.id.layout_empty_fm2);
                    if (view3 != null) {
                        // The empty-state include is bound the same way, before the list and
                        // toolbar lookups.
                        LayoutEmptyListBinding bind2 = LayoutEmptyListBinding.bind(view3);
                        i11 = R.id.rv_media_fm2;
                        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_media_fm2);
                        if (recyclerView != null) {
                            i11 = R.id.toolbar_fm;
                            Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_fm);
                            if (toolbar != null) {
                                // The passed view becomes the root and must be a FrameLayout, or
                                // the cast throws.
                                return new SearchMediaFragmentBinding((FrameLayout) view, appCompatEditText, bind, imageView, bind2, recyclerView, toolbar);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i11)));
    }

    @NonNull
    public static SearchMediaFragmentBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static SearchMediaFragmentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
                                                     boolean attachToParent) {
        // Inflated detached with the parent's layout parameters; addView attaches it only when
        // asked, which requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.fragment_search_media_fm2, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return this.root;
    }
}
