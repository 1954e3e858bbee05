/*
 * Binds the favorites pager screen, R.layout.fragment_favorite_paper_fm2: a ConstraintLayout root
 * with a toolbar, a TabLayout, a ViewPager, a placeholder view and two included bottom sections.
 * inflate and inflateWithParent inflate the layout and pass its root to bind. bind looks up each
 * id in a fixed order, wraps each included section in its own binding, and throws a
 * NullPointerException naming the first id it cannot find. All fields are final, so one instance
 * always refers to one inflated tree.
 */
package app.filemanager.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quavitia.tools.filemanager.two.R;

public final class FavoritePaperBinding implements ViewBinding {

    /**
     * Held as a plain View because no subclass methods are needed. It is still required, and bind
     * fails if it is absent.
     */
    @NonNull
    public final View placeholderLine;

    @NonNull
    public final ViewPager favoritePaperPager;

    /**
     * These are nested bindings for the included music bar and selection action bar; their inner
     * views are reached through them.
     */
    @NonNull
    public final LayoutMusicBottomBinding bottomMusicLayout;

    @NonNull
    public final BottomSelectActionBinding bottomSelectAction;

    @NonNull
    public final TabLayout favoritePaperTabs;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * The parameter order differs from the field declaration order, and bind's call must follow
     * these parameters position by position.
     */
    private FavoritePaperBinding(@NonNull ConstraintLayout rootLayout,
                                 @NonNull LayoutMusicBottomBinding bottomMusicLayout,
                                 @NonNull BottomSelectActionBinding bottomSelectAction,
                                 @NonNull TabLayout favoritePaperTabs,
                                 @NonNull Toolbar toolbar,
                                 @NonNull View placeholderLine,
                                 @NonNull ViewPager favoritePaperPager) {
        this.rootLayout = rootLayout;
        this.bottomMusicLayout = bottomMusicLayout;
        this.bottomSelectAction = bottomSelectAction;
        this.favoritePaperTabs = favoritePaperTabs;
        this.toolbar = toolbar;
        this.placeholderLine = placeholderLine;
        this.favoritePaperPager = favoritePaperPager;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FavoritePaperBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static FavoritePaperBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that bind receives the layout root. Attaching is done by
        // addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_favorite_paper_fm2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FavoritePaperBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // Breaking out of this block leaves id at the id last tried, which the code after the
        // block turns into the error message.
        missingId: {
            id = R.id.include_bottom_music_fm2;
            View BottomMusicLayoutView = rootView.findViewById(id);
            if (BottomMusicLayoutView == null) {
                break missingId;
            }
            LayoutMusicBottomBinding bottomMusicLayout = LayoutMusicBottomBinding.bind(BottomMusicLayoutView);

            id = R.id.include_bottom_select_action_fm2;
            View BottomSelectActionLayoutView = rootView.findViewById(id);
            if (BottomSelectActionLayoutView == null) {
                break missingId;
            }
            BottomSelectActionBinding bottomSelectAction = BottomSelectActionBinding.bind(BottomSelectActionLayoutView);

            id = R.id.tab_favorite_paper_fm2;
            TabLayout favoritePaperTabs = rootView.findViewById(id);
            if (favoritePaperTabs == null) {
                break missingId;
            }

            id = R.id.toolbar_fm;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // id is still assigned even though the lookup below names the resource directly.
            // Without it, a missing placeholder would be reported under the toolbar's id.
            id = R.id.v_placeholder_line_fm2;
            View paperLayout = rootView.findViewById(R.id.v_placeholder_line_fm2);

            if (paperLayout == null) {
                break missingId;
            }
            id = R.id.vp_favorite_paper_fm2;
            ViewPager pager = rootView.findViewById(R.id.vp_favorite_paper_fm2);
            if (pager == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
            // paperLayout fills placeholderLine and pager fills favoritePaperPager.
            return new FavoritePaperBinding((ConstraintLayout) rootView, bottomMusicLayout, bottomSelectAction, favoritePaperTabs, toolbar, paperLayout, pager);
        }
        // getResourceName gives the package:type/entry form of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
