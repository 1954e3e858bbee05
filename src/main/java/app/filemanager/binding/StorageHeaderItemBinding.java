/*
 * Binds the storage header item: a LinearLayout root with a StorageRatioView and eight TextViews,
 * one per storage figure. inflate inflates the layout detached, optionally adds it to a parent,
 * and calls bind. bind casts the root first and then runs nine ID lookups in a fixed order. The
 * first lookup that returns null ends the process with an exception naming that ID. Because every
 * field is final and non-null, callers can set texts and the ratio view without null checks.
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
import com.quavitia.tools.filemanager.two.weight.StorageRatioView;

public final class StorageHeaderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  /**
   * The custom ratio view is found by ID like the text views; bind requires it to be present.
   */
  @NonNull
  public final StorageRatioView storageRatio;

  @NonNull
  public final TextView appsStorage;

  @NonNull
  public final TextView audioStorage;

  @NonNull
  public final TextView docStorage;

  @NonNull
  public final TextView imageStorage;

  /**
   * Like the other text fields, this is required, and its absence stops bind with its own ID in
   * the message.
   */
  @NonNull
  public final TextView internalStorageRatio;

  @NonNull
  public final TextView otherStorage;

  @NonNull
  public final TextView storageName;

  @NonNull
  public final TextView videoStorage;

  private StorageHeaderItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull StorageRatioView storageRatio, @NonNull TextView appsStorage, @NonNull TextView audioStorage,
      @NonNull TextView docStorage, @NonNull TextView imageStorage, @NonNull TextView internalStorageRatio,
      @NonNull TextView otherStorage, @NonNull TextView storageName, @NonNull TextView videoStorage) {
    this.rootView = rootView;
    this.content = content;
    this.storageRatio = storageRatio;
    this.appsStorage = appsStorage;
    this.audioStorage = audioStorage;
    this.docStorage = docStorage;
    this.imageStorage = imageStorage;
    this.internalStorageRatio = internalStorageRatio;
    this.otherStorage = otherStorage;
    this.storageName = storageName;
    this.videoStorage = videoStorage;
  }

  @NonNull
  public static StorageHeaderItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // The cast runs before any lookup, so a wrong root type fails with ClassCastException before
      // any missing child can be reported.
      LinearLayout content = (LinearLayout) rootView;

      // Nine lookups follow in this order. For example, if both the ratio view and the video text
      // are missing, only srv_storage_ratio_fm2 is named, because the first break skips the rest.
      id = R.id.srv_storage_ratio_fm2;
      StorageRatioView storageRatio = rootView.findViewById(id);
      if (storageRatio == null) {
        break missingId;
      }

      id = R.id.tv_apps_main_storage_fm2;
      TextView appsStorage = rootView.findViewById(id);
      if (appsStorage == null) {
        break missingId;
      }

      id = R.id.tv_audio_main_storage_fm2;
      TextView audioStorage = rootView.findViewById(id);
      if (audioStorage == null) {
        break missingId;
      }

      id = R.id.tv_doc_main_storage_fm2;
      TextView docStorage = rootView.findViewById(id);
      if (docStorage == null) {
        break missingId;
      }

      id = R.id.tv_image_main_storage_fm2;
      TextView imageStorage = rootView.findViewById(id);
      if (imageStorage == null) {
        break missingId;
      }

      id = R.id.tv_internal_storage_ratio;
      TextView internalStorageRatio = rootView.findViewById(id);
      if (internalStorageRatio == null) {
        break missingId;
      }

      id = R.id.tv_other_main_storage_fm2;
      TextView otherStorage = rootView.findViewById(id);
      if (otherStorage == null) {
        break missingId;
      }

      id = R.id.tv_storage_name_fm2;
      TextView storageName = rootView.findViewById(id);
      if (storageName == null) {
        break missingId;
      }

      id = R.id.tv_video_main_storage_fm2;
      TextView videoStorage = rootView.findViewById(id);
      if (videoStorage == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order; swapping two TextViews here would
      // compile but bind the wrong views.
      return new StorageHeaderItemBinding((LinearLayout) rootView, content, storageRatio,
          appsStorage, audioStorage, docStorage, imageStorage, internalStorageRatio, otherStorage,
          storageName, videoStorage);
    }
    // id holds the ID of the failed lookup, because each step assigns id before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static StorageHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StorageHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the LinearLayout root it casts.
    View root = inflater.inflate(R.layout.item_storage_hear__fm2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
