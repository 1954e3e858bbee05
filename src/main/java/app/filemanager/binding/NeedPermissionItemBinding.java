/*
 * Binds the permission-request item layout, a LinearLayout root with one required TextView.
 * inflate inflates the layout detached, optionally adds it to a parent, and calls bind. bind fails
 * with the missing view's resource name if the text view is not found.
 */
package app.filemanager.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitia.tools.filemanager.two.R;

public final class NeedPermissionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView requestPer;

  private NeedPermissionItemBinding(@NonNull LinearLayout rootView, @NonNull TextView requestPer) {
    this.rootView = rootView;
    this.requestPer = requestPer;
  }

  @NonNull
  public static NeedPermissionItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // With a single lookup, the labelled block has one break. Any failure therefore always reports
    // tv_request_per_fm2.
    missingId: {
      id = R.id.tv_request_per_fm2;
      TextView requestPer = rootView.findViewById(id);
      if (requestPer == null) {
        break missingId;
      }

      // The root is cast only after the child is found, so a wrong root type fails with
      // ClassCastException rather than the missing-ID exception.
      return new NeedPermissionItemBinding((LinearLayout) rootView, requestPer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static NeedPermissionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NeedPermissionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the root rather than the parent is why attachToRoot stays false and attaching is
    // done by hand.
    View root = inflater.inflate(R.layout.item_need_permission_fm2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
