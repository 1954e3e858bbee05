/*
 * Binds a layout with a ConstraintLayout root, four ImageViews, a ProgressBar and a TextView to
 * typed fields. inflate builds the tree and hands the root to bind. bind casts the root first,
 * then looks up the children in declaration order and ends at the first ID that finds nothing.
 * That ID's resource name goes into a NullPointerException, so a failure reports only the earliest
 * missing view.
 */
package app.filemanager.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitia.tools.filemanager.two.R;

public final class LayoutMusicBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Same object as root, because bind passes it twice.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivSLast;

  @NonNull
  public final ImageView ivStartStop;

  @NonNull
  public final ProgressBar pgMusicNow;

  @NonNull
  public final ImageView rivMusicIcon;

  @NonNull
  public final TextView tvMusicTitle;

  private LayoutMusicBottomBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout rootView, @NonNull ImageView ivNext, @NonNull ImageView ivSLast,
      @NonNull ImageView ivStartStop, @NonNull ProgressBar pgMusicNow,
      @NonNull ImageView rivMusicIcon, @NonNull TextView tvMusicTitle) {
    this.root = root;
    this.rootView = rootView;
    this.ivNext = ivNext;
    this.ivSLast = ivSLast;
    this.ivStartStop = ivStartStop;
    this.pgMusicNow = pgMusicNow;
    this.rivMusicIcon = rivMusicIcon;
    this.tvMusicTitle = tvMusicTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutMusicBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMusicBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets its layout parameters apply. addView
    // below attaches the root only on request and needs a non-null parent when it does.
    View root = inflater.inflate(R.layout.layout_music_bottom_fm2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMusicBottomBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException here, before any child
      // lookup.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.iv_next_m_f;
      ImageView ivNext = rootView.findViewById(id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_s_last_m_f;
      ImageView ivSLast = rootView.findViewById(id);
      if (ivSLast == null) {
        break missingId;
      }

      id = R.id.iv_start_stop_m_f;
      ImageView ivStartStop = rootView.findViewById(id);
      if (ivStartStop == null) {
        break missingId;
      }

      // findViewById's generic result is cast to ProgressBar on assignment, so a view of another
      // type under this ID throws ClassCastException here.
      id = R.id.pg_music_now_fm_;
      ProgressBar pgMusicNow = rootView.findViewById(id);
      if (pgMusicNow == null) {
        break missingId;
      }

      id = R.id.riv_music_icon_m;
      ImageView rivMusicIcon = rootView.findViewById(id);
      if (rivMusicIcon == null) {
        break missingId;
      }

      id = R.id.tv_music_title_m;
      TextView tvMusicTitle = rootView.findViewById(id);
      if (tvMusicTitle == null) {
        break missingId;
      }

      return new LayoutMusicBottomBinding((ConstraintLayout) rootView, rootView_, ivNext, ivSLast,
          ivStartStop, pgMusicNow, rivMusicIcon, tvMusicTitle);
    }
    // Example: if the three image buttons are found but the progress bar is not, id holds the
    // progress bar's ID and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
