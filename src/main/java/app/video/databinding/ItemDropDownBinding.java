/*
 * Binds the video_layout_item_drop_down layout, whose root is itself an AppCompatTextView. inflate
 * creates that root, and bind wraps it without any id lookup, so rootView and text hold the same
 * object.
 */
package app.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.fenvaro.videolibrary.R;

public final class ItemDropDownBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView text;

  private ItemDropDownBinding(@NonNull AppCompatTextView rootView, @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDropDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDropDownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A true attachToParent needs a non-null parent, since addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.video_layout_item_drop_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDropDownBinding bind(@NonNull View rootView) {
    // There is no child view to find, so the only check is this explicit null test on rootView,
    // despite the NonNull annotation. Its message is just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields receive this one view. The cast throws ClassCastException if the layout root is
    // not an AppCompatTextView.
    AppCompatTextView text = (AppCompatTextView) rootView;
    return new ItemDropDownBinding((AppCompatTextView) rootView, text);
  }
}
