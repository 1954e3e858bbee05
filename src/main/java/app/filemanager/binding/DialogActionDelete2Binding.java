/*
 * Binds a dialog layout with a checkbox and four text views to typed fields. bind looks them up in
 * declaration order, the checkbox first and the summary text last. The first lookup that returns
 * null ends the search, so only that one ID is named in the thrown exception. The root must be a
 * ConstraintLayout, and that cast happens only after all five lookups succeed.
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

public final class DialogActionDelete2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CheckBox cbActionDelete;

  @NonNull
  public final TextView tvCancelVideo;

  @NonNull
  public final TextView tvDeleteHintVideo;

  @NonNull
  public final TextView tvDeleteVideo;

  @NonNull
  public final TextView tvSummaryDelete;

  private DialogActionDelete2Binding(@NonNull ConstraintLayout root,
      @NonNull CheckBox cbActionDelete, @NonNull TextView tvCancelVideo,
      @NonNull TextView tvDeleteHintVideo, @NonNull TextView tvDeleteVideo,
      @NonNull TextView tvSummaryDelete) {
    this.root = root;
    this.cbActionDelete = cbActionDelete;
    this.tvCancelVideo = tvCancelVideo;
    this.tvDeleteHintVideo = tvDeleteHintVideo;
    this.tvDeleteVideo = tvDeleteVideo;
    this.tvSummaryDelete = tvSummaryDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogActionDelete2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActionDelete2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets parent-derived layout parameters apply.
    // addView then attaches the root only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_action_delete_2_fm2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActionDelete2Binding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Uses the same checkbox ID as the two-view delete dialog binding, so both layouts must
      // define that ID.
      id = R.id.cb_action_delete_fm2;
      CheckBox cbActionDelete = rootView.findViewById(id);
      if (cbActionDelete == null) {
        break missingId;
      }

      id = R.id.tv_cancel_video_fm2;
      TextView tvCancelVideo = rootView.findViewById(id);
      if (tvCancelVideo == null) {
        break missingId;
      }

      id = R.id.tv_delete_hint_video_fm2;
      TextView tvDeleteHintVideo = rootView.findViewById(id);
      if (tvDeleteHintVideo == null) {
        break missingId;
      }

      id = R.id.tv_delete_video_fm2;
      TextView tvDeleteVideo = rootView.findViewById(id);
      if (tvDeleteVideo == null) {
        break missingId;
      }

      id = R.id.tv_summary_delete_fm2;
      TextView tvSummaryDelete = rootView.findViewById(id);
      if (tvSummaryDelete == null) {
        break missingId;
      }

      // Reached only when all five views were found, so every constructor argument is non-null as
      // annotated.
      return new DialogActionDelete2Binding((ConstraintLayout) rootView, cbActionDelete,
          tvCancelVideo, tvDeleteHintVideo, tvDeleteVideo, tvSummaryDelete);
    }
    // Example: with the checkbox and cancel text present but the hint text absent, id holds the
    // hint's ID here and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
