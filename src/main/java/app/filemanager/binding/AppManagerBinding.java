/*
 * Holds direct, typed references to the views of the app-manager layout, so callers never have to
 * call findViewById themselves. Construction runs one way only: inflate or inflateWithParent
 * inflates R.layout.fragment_app_manager_fm2, then bind looks up each required id under the root
 * and passes the found views to the private constructor. If any lookup returns null, bind throws a
 * NullPointerException that names the missing resource. An instance therefore exists only when all
 * twenty-two views and the root were found. Every field is final and set once, so the references
 * stay tied to the views of one inflated tree.
 */
package app.filemanager.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitia.tools.filemanager.two.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. The layout's root
 * must be a LinearLayout, because bind casts it to one.
 */
public final class AppManagerBinding implements ViewBinding {

    /**
     * The filter options come in pairs of a LinearLayout and a TextView that share an id stem
     * (all, it, nur, uf, us), for example ll_all_filter_fm2 and tv_all_filter_fm2.
     */
    @NonNull
    public final LinearLayout allFilterLayout;

    @NonNull
    public final TextView allFilterText;

    @NonNull
    public final RecyclerView appListRecycler;

    @NonNull
    public final SwipeRefreshLayout appListRefresh;

    /**
     * This is a nested binding over the included bottom action bar, not a View; that bar's own
     * views are reached through it.
     */
    @NonNull
    public final BottomSelectActionBinding bottomSelectAction;

    /**
     * The down and up controls each pair an ImageView with a TextView by id stem:
     * iv_filter_app_down_fm2 with tv_filter_app_down_fm2, and the up ones likewise.
     */
    @NonNull
    public final ImageView filterAppDownIcon;

    @NonNull
    public final LinearLayout filterAppLayout;

    @NonNull
    public final TextView filterAppDownText;

    @NonNull
    public final TextView filterAppUpText;

    @NonNull
    public final ImageView filterAppUpIcon;

    @NonNull
    public final LinearLayout filterUpAppLayout;

    @NonNull
    public final LinearLayout itFilterLayout;

    @NonNull
    public final TextView itFilterText;

    @NonNull
    public final LinearLayout menuFilterAppLayout;

    @NonNull
    public final LinearLayout menuSFilterAppLayout;

    @NonNull
    public final LinearLayout nurFilterLayout;

    @NonNull
    public final TextView nurFilterText;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final LinearLayout ufFilterLayout;

    @NonNull
    public final TextView ufFilterText;


    @NonNull
    public final LinearLayout usFilterLayout;

    @NonNull
    public final TextView usFilterText;

    /**
     * Private and exposed only through getRoot. This keeps the root typed as the LinearLayout that
     * bind cast it to.
     */
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Private, so only bind can construct an instance, and only after every argument has passed
     * its null check. The parameter order differs from the field declaration order. Many
     * parameters share a type, for example seven TextViews, so a swapped argument would still
     * compile; a new view must go into the same position here and in the call in bind.
     */
    private AppManagerBinding(@NonNull LinearLayout rootLayout,
                              @NonNull LinearLayout filterAppLayout,
                              @NonNull BottomSelectActionBinding bottomSelectAction,
                              @NonNull ImageView filterAppDownIcon,
                              @NonNull ImageView filterAppUpIcon,
                              @NonNull LinearLayout allFilterLayout,
                              @NonNull LinearLayout filterUpAppLayout,
                              @NonNull LinearLayout itFilterLayout,
                              @NonNull LinearLayout menuFilterAppLayout,
                              @NonNull LinearLayout menuSFilterAppLayout,
                              @NonNull LinearLayout nurFilterLayout,
                              @NonNull LinearLayout ufFilterLayout,
                              @NonNull LinearLayout usFilterLayout,
                              @NonNull RecyclerView appListRecycler,
                              @NonNull SwipeRefreshLayout appListRefresh,
                              @NonNull Toolbar toolbar,
                              @NonNull TextView allFilterText,
                              @NonNull TextView filterAppDownText,
                              @NonNull TextView filterAppUpText,
                              @NonNull TextView itFilterText,
                              @NonNull TextView nurFilterText,
                              @NonNull TextView ufFilterText,
                              @NonNull TextView usFilterText) {
        this.rootLayout = rootLayout;
        this.filterAppLayout = filterAppLayout;
        this.bottomSelectAction = bottomSelectAction;
        this.filterAppDownIcon = filterAppDownIcon;
        this.filterAppUpIcon = filterAppUpIcon;
        this.allFilterLayout = allFilterLayout;
        this.filterUpAppLayout = filterUpAppLayout;
        this.itFilterLayout = itFilterLayout;
        this.menuFilterAppLayout = menuFilterAppLayout;
        this.menuSFilterAppLayout = menuSFilterAppLayout;
        this.nurFilterLayout = nurFilterLayout;
        this.ufFilterLayout = ufFilterLayout;
        this.usFilterLayout = usFilterLayout;
        this.appListRecycler = appListRecycler;
        this.appListRefresh = appListRefresh;
        this.toolbar = toolbar;
        this.allFilterText = allFilterText;
        this.filterAppDownText = filterAppDownText;
        this.filterAppUpText = filterAppUpText;
        this.itFilterText = itFilterText;
        this.nurFilterText = nurFilterText;
        this.ufFilterText = ufFilterText;
        this.usFilterText = usFilterText;
    }

    /**
     * Narrows the ViewBinding return type to LinearLayout, so callers get the concrete root type
     * without a cast.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * No parent is given, so the root's layout_ attributes produce no LayoutParams and the view is
     * left detached for the caller to place.
     */
    @NonNull
    public static AppManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static AppManagerBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The real parent is passed but attachToRoot is always false. The parent therefore only
        // supplies LayoutParams for the root's layout_ attributes. Attaching is done separately
        // below so that inflate returns the layout's own root; with attachToRoot true it would
        // return the parent, and bind would then search and cast the wrong view.
        View root = inflater.inflate(R.layout.fragment_app_manager_fm2, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attach, so the returned binding wraps a root that is already
        // in its parent when one was requested.
        return bind(root);
    }

    /**
     * Works on any view whose tree holds these ids, not only one inflated by this class. Lookups
     * run in a fixed order, and only the first missing id is reported even if several are absent.
     */
    @NonNull
    public static AppManagerBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // The labeled block has two exits. Finishing it means returning a binding; breaking out of
        // it jumps to the error report with id holding the id last tried.
        missingId: {
            // Each step assigns id before its lookup. On a break, id then names exactly the view
            // that was not found.
            id = R.id.fl_filter_app_fm2;
            LinearLayout filterAppLayout = rootView.findViewById(id);
            if (filterAppLayout == null) {
                break missingId;
            }

            id = R.id.include_bottom_select_action_fm2;
            View bottomSelectAction = rootView.findViewById(id);
            if (bottomSelectAction == null) {
                break missingId;
            }
            // The included view is wrapped only after its null check, so the nested binding is
            // always built on a real view.
            BottomSelectActionBinding binding_bottomSelectAction = BottomSelectActionBinding.bind(bottomSelectAction);

            id = R.id.iv_filter_app_down_fm2;
            ImageView filterAppDownIcon = rootView.findViewById(id);
            if (filterAppDownIcon == null) {
                break missingId;
            }

            id = R.id.iv_filter_app_up_fm2;
            ImageView filterAppUpIcon = rootView.findViewById(id);
            if (filterAppUpIcon == null) {
                break missingId;
            }

            id = R.id.ll_all_filter_fm2;
            LinearLayout allFilterLayout = rootView.findViewById(id);
            if (allFilterLayout == null) {
                break missingId;
            }

            id = R.id.ll_filter_up_app_fm2;
            LinearLayout filterUpAppLayout = rootView.findViewById(id);
            if (filterUpAppLayout == null) {
                break missingId;
            }

            id = R.id.ll_it_filter_fm2;
            LinearLayout itFilterLayout = rootView.findViewById(id);
            if (itFilterLayout == null) {
                break missingId;
            }

            id = R.id.ll_menu_filter_app_fm2;
            LinearLayout menuFilterAppLayout = rootView.findViewById(id);
            if (menuFilterAppLayout == null) {
                break missingId;
            }

            id = R.id.ll_menu_s_filter_app_fm2;
            LinearLayout menuSFilterAppLayout = rootView.findViewById(id);
            if (menuSFilterAppLayout == null) {
                break missingId;
            }

            id = R.id.ll_nur_filter_fm2;
            LinearLayout nurFilterLayout = rootView.findViewById(id);
            if (nurFilterLayout == null) {
                break missingId;
            }

            id = R.id.ll_uf_filter_fm2;
            LinearLayout ufFilterLayout = rootView.findViewById(id);
            if (ufFilterLayout == null) {
                break missingId;
            }

            id = R.id.ll_us_filter_fm2;
            LinearLayout usFilterLayout = rootView.findViewById(id);
            if (usFilterLayout == null) {
                break missingId;
            }

            id = R.id.rv_app_list_fm2;
            RecyclerView appListRecycler = rootView.findViewById(id);
            if (appListRecycler == null) {
                break missingId;
            }

            id = R.id.srl_app_list_fm2;
            SwipeRefreshLayout appListRefresh = rootView.findViewById(id);
            if (appListRefresh == null) {
                break missingId;
            }

            // This id carries no fm2 suffix; the same toolbar_fm id is looked up by the folder,
            // favorite and boot-files bindings as well.
            id = R.id.toolbar_fm;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_all_filter_fm2;
            TextView allFilterText = rootView.findViewById(id);
            if (allFilterText == null) {
                break missingId;
            }

            id = R.id.tv_filter_app_down_fm2;
            TextView filterAppDownText = rootView.findViewById(id);
            if (filterAppDownText == null) {
                break missingId;
            }

            id = R.id.tv_filter_app_up_fm2;
            TextView filterAppUpText = rootView.findViewById(id);
            if (filterAppUpText == null) {
                break missingId;
            }

            id = R.id.tv_it_filter_fm2;
            TextView itFilterText = rootView.findViewById(id);
            if (itFilterText == null) {
                break missingId;
            }

            id = R.id.tv_nur_filter_fm2;
            TextView nurFilterText = rootView.findViewById(id);
            if (nurFilterText == null) {
                break missingId;
            }

            id = R.id.tv_uf_filter_fm2;
            TextView ufFilterText = rootView.findViewById(id);
            if (ufFilterText == null) {
                break missingId;
            }

            id = R.id.tv_us_filter_fm2;
            TextView usFilterText = rootView.findViewById(id);
            if (usFilterText == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a LinearLayout. The
            // arguments follow the lookup order above, which matches the constructor's parameter
            // list position by position.
            return new AppManagerBinding((LinearLayout) rootView, filterAppLayout, binding_bottomSelectAction,
                    filterAppDownIcon, filterAppUpIcon, allFilterLayout, filterUpAppLayout, itFilterLayout,
                    menuFilterAppLayout, menuSFilterAppLayout, nurFilterLayout, ufFilterLayout, usFilterLayout,
                    appListRecycler, appListRefresh, toolbar, allFilterText, filterAppDownText, filterAppUpText,
                    itFilterText, nurFilterText, ufFilterText, usFilterText);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, for example
        // an entry ending in id/rv_app_list_fm2. The message therefore says which layout id is
        // missing rather than giving a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is thrown instead of returned, so bind never yields a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
