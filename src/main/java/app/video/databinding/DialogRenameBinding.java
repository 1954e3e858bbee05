/*
 * Binds the video_layout_dialog_rename layout, a RelativeLayout root containing one
 * AppCompatEditText. The inflate overloads inflate the layout and then call bind. bind requires
 * the et_rename view and throws a NullPointerException carrying its resource name if the view is
 * absent.
 */
package app.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.fenvaro.videolibrary.R;

/**
 * Dialog of rename.
 */
public final class DialogRenameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Input the new name.
   */
  @NonNull
  public final AppCompatEditText etRename;

  private DialogRenameBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatEditText etRename) {
    this.rootView = rootView;
    this.etRename = etRename;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.video_layout_dialog_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Uses the same labeled-block pattern as the larger bindings even though there is only one
   * lookup. When et_rename is missing, the break skips the return and reaches the throw. The
   * RelativeLayout cast runs only after the lookup succeeds.
   */
  @NonNull
  public static DialogRenameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_rename;
      AppCompatEditText etRename = (AppCompatEditText) rootView.findViewById(id);
      if (etRename == null) {
        break missingId;
      }

      return new DialogRenameBinding((RelativeLayout) rootView, etRename);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
