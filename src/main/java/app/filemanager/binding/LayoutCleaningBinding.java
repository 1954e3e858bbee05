/*
 * Binds a layout whose ConstraintLayout root holds a single Lottie animation view. inflate builds
 * the tree and passes its root to bind. bind looks up the animation view by ID and throws a
 * NullPointerException naming that ID when it is missing.
 */
package app.filemanager.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.quavitia.tools.filemanager.two.R;

public final class LayoutCleaningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LottieAnimationView lavCleaning;

  private LayoutCleaningBinding(@NonNull ConstraintLayout root,
      @NonNull LottieAnimationView lavCleaning) {
    this.root = root;
    this.lavCleaning = lavCleaning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutCleaningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCleaningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below, so a given parent supplies layout parameters
    // even when the root is not attached.
    View root = inflater.inflate(R.layout.layout_cleaning_fm2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCleaningBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.lav_cleaning_fm2;
      LottieAnimationView lavCleaning = rootView.findViewById(id);
      if (lavCleaning == null) {
        break missingId;
      }

      // ClassCastException here means the root is not a ConstraintLayout, since the missing-view
      // check has already passed.
      return new LayoutCleaningBinding((ConstraintLayout) rootView, lavCleaning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
