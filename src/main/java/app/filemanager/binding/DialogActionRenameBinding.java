/*
 * Binds a layout whose FrameLayout root contains one editable text field. inflate creates the
 * tree, and bind finds that field by ID or throws a NullPointerException naming the ID.
 */
package app.filemanager.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.quavitia.tools.filemanager.two.R;

public final class DialogActionRenameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final AppCompatEditText editText;

  private DialogActionRenameBinding(@NonNull FrameLayout root,
      @NonNull AppCompatEditText editText) {
    this.root = root;
    this.editText = editText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogActionRenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActionRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, shapes the root's layout parameters. Attaching is a separate addView
    // step that requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_action_rename_fm2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActionRenameBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.edt_c_d_fm;
      AppCompatEditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      // Reached only after the field is found. A root that is not a FrameLayout fails here with
      // ClassCastException.
      return new DialogActionRenameBinding((FrameLayout) rootView, editText);
    }
    // At this point id can only hold the edit field's ID, since it is the single required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
