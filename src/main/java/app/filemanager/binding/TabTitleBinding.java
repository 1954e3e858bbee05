/*
 * Binds a layout whose LinearLayout root contains two text views. bind looks them up in order,
 * tvTabSum first and then tvTabTitle, and throws a NullPointerException naming the first missing
 * ID.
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

public final class TabTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView tvTabSum;

  @NonNull
  public final TextView tvTabTitle;

  private TabTitleBinding(@NonNull LinearLayout root, @NonNull TextView tvTabSum,
      @NonNull TextView tvTabTitle) {
    this.root = root;
    this.tvTabSum = tvTabSum;
    this.tvTabTitle = tvTabTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TabTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because addView, not the inflater, attaches the
    // root.
    View root = inflater.inflate(R.layout.tab_title_fm2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabTitleBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_tab_sum_fm2;
      TextView tvTabSum = rootView.findViewById(id);
      if (tvTabSum == null) {
        break missingId;
      }

      id = R.id.tv_tab_title_fm2;
      TextView tvTabTitle = rootView.findViewById(id);
      if (tvTabTitle == null) {
        break missingId;
      }

      // The LinearLayout cast is the last check; both text views are known to exist when it runs.
      return new TabTitleBinding((LinearLayout) rootView, tvTabSum, tvTabTitle);
    }
    // When the tvTabSum lookup fails, tvTabTitle is never looked up, so the message names only the
    // sum view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
