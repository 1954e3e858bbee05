/*
 * Binds one path-folder item: a LinearLayout root holding an icon and a folder name text. inflate
 * inflates the layout detached, optionally adds it to a parent, and passes the root to bind. bind
 * looks up the icon, casts the root, then looks up the name. The first missing view stops it with
 * an exception naming that view's ID.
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
import androidx.viewbinding.ViewBinding;

import com.quavitia.tools.filemanager.two.R;

public final class PathFolderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * Refers to the same object as the private root; this gives callers a typed public handle to the
   * item's container.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView folderName;

  private PathFolderItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull LinearLayout content, @NonNull TextView folderName) {
    this.rootView = rootView;
    this.icon = icon;
    this.content = content;
    this.folderName = folderName;
  }

  @NonNull
  public static PathFolderItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_path_fm2;
      // The icon lookup runs before the root cast, so a missing icon is reported even when the
      // root has the wrong type.
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A root that is not a LinearLayout throws
      // ClassCastException after the icon is found but before the folder name is checked.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.tv_folder_name_path_fm2;
      TextView folderName = rootView.findViewById(id);
      if (folderName == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root and once as content.
      return new PathFolderItemBinding((LinearLayout) rootView, icon, content, folderName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PathFolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PathFolderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_path_folder_fm2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does the lookups, so an inflated layout missing either child fails here.
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
