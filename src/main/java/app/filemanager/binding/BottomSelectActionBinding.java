/*
 * Binds a layout holding a bottom navigation bar and one other view to typed fields. inflate
 * creates the tree and delegates to bind, which checks the navigation bar first and then the
 * second view. It stops at the first ID that yields no view and reports that ID's resource name in
 * a NullPointerException.
 */
package app.filemanager.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quavitia.tools.filemanager.two.R;

public final class BottomSelectActionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final BottomNavigationView bottomNav;

  /**
   * Same FrameLayout as root, because bind passes the one cast view for both.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View vbBottom;

  private BottomSelectActionBinding(@NonNull FrameLayout root,
      @NonNull BottomNavigationView bottomNav, @NonNull FrameLayout rootView,
      @NonNull View vbBottom) {
    this.root = root;
    this.bottomNav = bottomNav;
    this.rootView = rootView;
    this.vbBottom = vbBottom;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static BottomSelectActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSelectActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching is done below, and attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.bottom_select_action_fm2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSelectActionBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.bnv_bottom_select_action_fm2;
      BottomNavigationView bottomNav = rootView.findViewById(id);
      if (bottomNav == null) {
        break missingId;
      }

      // The cast comes after the navigation lookup, so a wrong root type is reported as
      // ClassCastException only when that view exists.
      FrameLayout rootView_ = (FrameLayout) rootView;

      id = R.id.v_vb_bottom_fm2;
      View vbBottom = rootView.findViewById(id);
      if (vbBottom == null) {
        break missingId;
      }

      return new BottomSelectActionBinding((FrameLayout) rootView, bottomNav, rootView_, vbBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
