/*
 * Binds the video_layout_dialog_playlist layout, a LinearLayout root holding a RecyclerView and an
 * AppCompatTextView. Both inflate overloads inflate the layout and pass the root to bind. bind
 * checks the two ids in order and either builds the binding or throws a NullPointerException
 * naming the first missing id.
 */
package app.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenvaro.videolibrary.R;

/**
 * Dialog of the playlist.
 */
public final class DialogPlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * RecyclerView for the play list.
   */
  @NonNull
  public final RecyclerView rvPlayList;

  /**
   * Found under id tv_playlist. Like rvPlayList, it is non-null once bind returns.
   */
  @NonNull
  public final AppCompatTextView tvPlaylist;

  private DialogPlaylistBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvPlayList,
      @NonNull AppCompatTextView tvPlaylist) {
    this.rootView = rootView;
    this.rvPlayList = rvPlayList;
    this.tvPlaylist = tvPlaylist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlaylistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets parent only for layout params and never attaches, so root is the layout's
    // own root. A true attachToParent requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.video_layout_dialog_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up rv_play_list before tv_playlist, so if both are absent the error names rv_play_list.
   * The root must be a LinearLayout, or the cast at the return throws ClassCastException.
   */
  @NonNull
  public static DialogPlaylistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_play_list;
      RecyclerView rvPlayList = (RecyclerView) rootView.findViewById(id);
      if (rvPlayList == null) {
        break missingId;
      }

      id = R.id.tv_playlist;
      AppCompatTextView tvPlaylist = (AppCompatTextView) rootView.findViewById(id);
      if (tvPlaylist == null) {
        break missingId;
      }

      return new DialogPlaylistBinding((LinearLayout) rootView, rvPlayList, tvPlaylist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
