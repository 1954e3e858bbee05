/*
 * Binds the video_layout_dialog_search layout, a ConstraintLayout root with one AppCompatEditText
 * and two AppCompatImageViews. inflate produces the root and hands it to bind. bind checks all
 * three ids and builds the binding only when every one exists; otherwise it throws a
 * NullPointerException with the first missing resource name.
 */
package app.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvaro.videolibrary.R;

/**
 * Dialog of the search.
 */
public final class DialogSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Back button.
   */
  @NonNull
  public final AppCompatImageView ivBack;

  /**
   * Search button.
   */
  @NonNull
  public final AppCompatImageView ivSearch;

  /**
   * Input search information.
   */
  @NonNull
  public final AppCompatEditText etSearch;

  /**
   * Parameters come in bind's lookup order with etSearch first, while the fields declare etSearch
   * last. The assignments go by name, so the differing order does not change which view lands in
   * which field.
   */
  private DialogSearchBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatEditText etSearch,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivSearch) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivSearch = ivSearch;
    this.etSearch = etSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with parent only for layout params. A true attachToParent needs a non-null parent,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.video_layout_dialog_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up et_search, then iv_back, then iv_search. The first null result decides which id is
   * reported, and later ids are not searched.
   */
  @NonNull
  public static DialogSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_search;
      AppCompatEditText etSearch = (AppCompatEditText) rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = (AppCompatImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_search;
      AppCompatImageView ivSearch = (AppCompatImageView) rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only here, after all three lookups have succeeded.
      return new DialogSearchBinding((ConstraintLayout) rootView, etSearch, ivBack, ivSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
