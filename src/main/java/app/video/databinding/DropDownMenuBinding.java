/*
 * Binds the video_layout_drop_down_menu layout, a LinearLayout root around a single RecyclerView.
 * The inflate overloads inflate the layout and call bind. bind throws a NullPointerException
 * naming rv_drop_down if that view is absent, and otherwise wraps the root and the list.
 */
package app.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenvaro.videolibrary.R;

public final class DropDownMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvDropDown;

  private DropDownMenuBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvDropDown) {
    this.rootView = rootView;
    this.rvDropDown = rvDropDown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropDownMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropDownMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.video_layout_drop_down_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one required view, bind checks and throws inline instead of using a labeled block.
   * The LinearLayout cast at the return runs only after the lookup has succeeded.
   */
  @NonNull
  public static DropDownMenuBinding bind(@NonNull View rootView) {
    int id = R.id.rv_drop_down;
    RecyclerView rvDropDown = (RecyclerView) rootView.findViewById(id);
    if (rvDropDown == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new DropDownMenuBinding((LinearLayout) rootView, rvDropDown);
  }
}
