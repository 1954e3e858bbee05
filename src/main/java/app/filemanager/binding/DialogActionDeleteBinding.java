/*
 * Binds a dialog layout holding just a checkbox and a summary text view. inflate produces the root
 * and calls bind, which finds the checkbox and then the summary. It throws a NullPointerException
 * naming the first absent ID.
 */
package app.filemanager.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitia.tools.filemanager.two.R;

public final class DialogActionDeleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CheckBox cbActionDelete;

  @NonNull
  public final TextView tvSummaryDelete;

  private DialogActionDeleteBinding(@NonNull ConstraintLayout root,
      @NonNull CheckBox cbActionDelete, @NonNull TextView tvSummaryDelete) {
    this.root = root;
    this.cbActionDelete = cbActionDelete;
    this.tvSummaryDelete = tvSummaryDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogActionDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActionDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the root is added with addView rather
    // than by the inflater.
    View root = inflater.inflate(R.layout.dialog_action_delete_fm2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActionDeleteBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.cb_action_delete_fm2;
      CheckBox cbActionDelete = rootView.findViewById(id);
      if (cbActionDelete == null) {
        break missingId;
      }

      // Uses the same summary ID as the five-view delete dialog binding. The two bindings differ
      // only in the extra text views that binding requires.
      id = R.id.tv_summary_delete_fm2;
      TextView tvSummaryDelete = rootView.findViewById(id);
      if (tvSummaryDelete == null) {
        break missingId;
      }

      // The root cast happens only here, after both lookups. A root of another type throws
      // ClassCastException instead of the missing-view error.
      return new DialogActionDeleteBinding((ConstraintLayout) rootView, cbActionDelete,
          tvSummaryDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
