/*
 * Binds a layout with a ConstraintLayout root and one text view. inflate builds the tree, and bind
 * finds that text view by ID or throws a NullPointerException naming the ID if it is absent.
 */
package app.filemanager.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitia.tools.filemanager.two.R;

public final class DialogWaitActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView tvWait;

  private DialogWaitActionBinding(@NonNull ConstraintLayout root, @NonNull TextView tvWait) {
    this.root = root;
    this.tvWait = tvWait;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogWaitActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWaitActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the parent, if any, only supplies layout parameters. With true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_wait_action_fm2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWaitActionBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_wait_pg_fm2;
      TextView tvWait = rootView.findViewById(id);
      if (tvWait == null) {
        break missingId;
      }

      // The root cast runs only after the text view is found, so a wrong root type surfaces as
      // ClassCastException.
      return new DialogWaitActionBinding((ConstraintLayout) rootView, tvWait);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
