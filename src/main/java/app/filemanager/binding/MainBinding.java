/*
 * Binds the main screen layout, whose root is a MyDrawerLayout, and exposes four child views as
 * final fields. inflate inflates the layout detached, optionally adds it to a parent, and calls
 * bind. bind casts the root, then looks up the ad container, navigation host, navigation view and
 * a LinearLayout by ID in that order. On the first view that is absent, bind throws with the
 * resource name of its ID.
 */
package app.filemanager.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.quavitia.tools.filemanager.two.R;
import com.quavitia.tools.filemanager.two.weight.MyDrawerLayout;

public final class MainBinding implements ViewBinding {
  @NonNull
  private final MyDrawerLayout rootView;

  /**
   * Refers to the same object as the root, cast once in bind.
   */
  @NonNull
  public final MyDrawerLayout content;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final FragmentContainerView navHost;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final LinearLayout emmLayout;

  private MainBinding(@NonNull MyDrawerLayout rootView, @NonNull MyDrawerLayout content,
      @NonNull FrameLayout adContainer, @NonNull FragmentContainerView navHost, @NonNull NavigationView navView,
      @NonNull LinearLayout emmLayout) {
    this.rootView = rootView;
    this.content = content;
    this.adContainer = adContainer;
    this.navHost = navHost;
    this.navView = navView;
    this.emmLayout = emmLayout;
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // The root is cast before any child lookup, so a root of another type fails with
      // ClassCastException before any ID is checked.
      MyDrawerLayout content = (MyDrawerLayout) rootView;

      // If several of the four views are missing, only the first in this order is named in the
      // exception.
      id = R.id.fl_ad_fm_;
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment_fm2;
      FragmentContainerView navHost = rootView.findViewById(id);
      if (navHost == null) {
        break missingId;
      }

      id = R.id.nv_main_fm;
      NavigationView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.tv_ll_emm_fm;
      LinearLayout emmLayout = rootView.findViewById(id);
      if (emmLayout == null) {
        break missingId;
      }

      return new MainBinding((MyDrawerLayout) rootView, content, adContainer, navHost, navView,
          emmLayout);
    }
    // id still holds the ID of the lookup that failed, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so that the returned view is the drawer root itself; the optional
    // attach happens through addView below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public MyDrawerLayout getRoot() {
    return rootView;
  }
}
