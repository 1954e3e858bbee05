/*
 * Binds a layout with an image view and a text view under a ConstraintLayout root. bind casts the
 * root before any lookup, then finds the image and the text in that order. It throws a
 * NullPointerException with the first absent ID's resource name.
 */
package app.filemanager.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitia.tools.filemanager.two.R;

public final class LayoutEmptyListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Same object as root; both come from the single view handed to bind.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final TextView emptyHint;

  private LayoutEmptyListBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout rootView, @NonNull ImageView emptyIcon,
      @NonNull TextView emptyHint) {
    this.root = root;
    this.rootView = rootView;
    this.emptyIcon = emptyIcon;
    this.emptyHint = emptyHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutEmptyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView attaches the root after
    // inflation.
    View root = inflater.inflate(R.layout.layout_empty_list_fm2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyListBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // The cast runs before any child lookup, so a root of the wrong type throws
      // ClassCastException even when child views are missing.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.iv_empty_icon_fm2;
      ImageView emptyIcon = rootView.findViewById(id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.tv_empty_hint_fm2;
      TextView emptyHint = rootView.findViewById(id);
      if (emptyHint == null) {
        break missingId;
      }

      return new LayoutEmptyListBinding((ConstraintLayout) rootView, rootView_, emptyIcon,
          emptyHint);
    }
    // Example: with the icon present and the hint absent, id holds the hint's ID and the message
    // ends with its entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
