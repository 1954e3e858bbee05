/*
 * Binds the video_layout_dialog_sort layout: a ScrollView root holding two RadioGroups and seven
 * MaterialRadioButtons. The inflate overloads inflate the layout and route the root to bind. bind
 * looks up all nine ids in a fixed order and throws a NullPointerException naming the first absent
 * one; otherwise it passes the views to the private constructor. The binding exposes the views
 * only. Reading which button is checked, or reacting to changes, is left to callers through the
 * public fields.
 */
package app.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvaro.videolibrary.R;
import com.google.android.material.radiobutton.MaterialRadioButton;

/**
 * Implements ViewBinding. getRoot returns the ScrollView type directly, so callers need no cast.
 */
public final class DialogSortBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * In ascending order.
   */
  @NonNull
  public final MaterialRadioButton rbAsc;

  /**
   * Sort by date.
   */
  @NonNull
  public final MaterialRadioButton rbDate;

  /**
   * In descending order.
   */
  @NonNull
  public final MaterialRadioButton rbDesc;

  /**
   * Sort by duration.
   */
  @NonNull
  public final MaterialRadioButton rbDuration;

  /**
   * Sort by name.
   */
  @NonNull
  public final MaterialRadioButton rbName;

  /**
   * Sort by quantity.
   */
  @NonNull
  public final MaterialRadioButton rbQuantity;

  /**
   * Sort by size.
   */
  @NonNull
  public final MaterialRadioButton rbSize;

  /**
   * Order sort group.
   */
  @NonNull
  public final RadioGroup rgOrder;

  /**
   * Sort key group.
   */
  @NonNull
  public final RadioGroup rgSort;

  /**
   * Takes views in bind's lookup order, which follows the ids alphabetically rather than grouping
   * sort-key and order buttons. The buttons are not tied to rgSort or rgOrder here.
   */
  private DialogSortBinding(@NonNull ScrollView rootView, @NonNull MaterialRadioButton rbAsc,
      @NonNull MaterialRadioButton rbDate, @NonNull MaterialRadioButton rbDesc,
      @NonNull MaterialRadioButton rbDuration, @NonNull MaterialRadioButton rbName,
      @NonNull MaterialRadioButton rbQuantity, @NonNull MaterialRadioButton rbSize,
      @NonNull RadioGroup rgOrder, @NonNull RadioGroup rgSort) {
    this.rootView = rootView;
    this.rbAsc = rbAsc;
    this.rbDate = rbDate;
    this.rbDesc = rbDesc;
    this.rbDuration = rbDuration;
    this.rbName = rbName;
    this.rbQuantity = rbQuantity;
    this.rbSize = rbSize;
    this.rgOrder = rgOrder;
    this.rgSort = rgSort;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with parent only for layout params, and attaches afterwards through addView. That
    // call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.video_layout_dialog_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if the layout lacked both rb_name and rg_sort, lookups for rb_asc through rb_duration
   * succeed. The rb_name lookup then returns null, the break leaves id at R.id.rb_name, and the
   * message names rb_name. rg_sort is never searched.
   */
  @NonNull
  public static DialogSortBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rb_asc;
      MaterialRadioButton rbAsc = (MaterialRadioButton) rootView.findViewById(id);
      if (rbAsc == null) {
        break missingId;
      }

      id = R.id.rb_date;
      MaterialRadioButton rbDate = (MaterialRadioButton) rootView.findViewById(id);
      if (rbDate == null) {
        break missingId;
      }

      id = R.id.rb_desc;
      MaterialRadioButton rbDesc = (MaterialRadioButton) rootView.findViewById(id);
      if (rbDesc == null) {
        break missingId;
      }

      id = R.id.rb_duration;
      MaterialRadioButton rbDuration = (MaterialRadioButton) rootView.findViewById(id);
      if (rbDuration == null) {
        break missingId;
      }

      id = R.id.rb_name;
      MaterialRadioButton rbName = (MaterialRadioButton) rootView.findViewById(id);
      if (rbName == null) {
        break missingId;
      }

      id = R.id.rb_quantity;
      MaterialRadioButton rbQuantity = (MaterialRadioButton) rootView.findViewById(id);
      if (rbQuantity == null) {
        break missingId;
      }

      id = R.id.rb_size;
      MaterialRadioButton rbSize = (MaterialRadioButton) rootView.findViewById(id);
      if (rbSize == null) {
        break missingId;
      }

      id = R.id.rg_order;
      RadioGroup rgOrder = (RadioGroup) rootView.findViewById(id);
      if (rgOrder == null) {
        break missingId;
      }

      id = R.id.rg_sort;
      RadioGroup rgSort = (RadioGroup) rootView.findViewById(id);
      if (rgSort == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after all nine children are found. A wrong root type
      // therefore shows up as ClassCastException, not as a missing-id error.
      return new DialogSortBinding((ScrollView) rootView, rbAsc, rbDate, rbDesc, rbDuration, rbName,
          rbQuantity, rbSize, rgOrder, rgSort);
    }
    // Reached only by a break. getResourceName turns the stored int id into its package-qualified
    // name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
