/*
 * Binds the views of a permission screen layout to typed fields. inflate builds the view tree and
 * hands its root to bind, which looks up each required child by resource ID in a fixed order and
 * fails on the first one it cannot find. The two inflate overloads differ only in whether a parent
 * supplies layout parameters and receives the new root. Once built, the binding does not change,
 * and every field refers to a view inside the tree returned by getRoot.
 */
package app.filemanager.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvaro.photos.gallery.data.R;

public final class ActivityPermissionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final AppCompatCheckBox cbPrivacy;

  @NonNull
  public final ConstraintLayout clRequestStorage;

  /**
   * Holds the same object as root, because bind casts the view it was given and passes it in both
   * positions.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llPrivacy;

  @NonNull
  public final ImageView ivTvIcon;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvPrivacyPolicy;

  private ActivityPermissionBinding(@NonNull RelativeLayout root, @NonNull Button btnStart,
      @NonNull AppCompatCheckBox cbPrivacy, @NonNull ConstraintLayout clRequestStorage,
      @NonNull RelativeLayout rootView, @NonNull LinearLayout llPrivacy,
      @NonNull ImageView ivTvIcon, @NonNull TextView tvPrivacy, @NonNull TextView tvPrivacyPolicy) {
    this.root = root;
    this.btnStart = btnStart;
    this.cbPrivacy = cbPrivacy;
    this.clRequestStorage = clRequestStorage;
    this.rootView = rootView;
    this.llPrivacy = llPrivacy;
    this.ivTvIcon = ivTvIcon;
    this.tvPrivacy = tvPrivacy;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent's layout parameters apply to the
    // root without adding it. The addView below then attaches it only when asked, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(com.quavitia.tools.filemanager.two.R.layout.activity_permission_fm2,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_start;
      Button btnStart = rootView.findViewById(id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.cb_privacy;
      AppCompatCheckBox cbPrivacy = rootView.findViewById(id);
      if (cbPrivacy == null) {
        break missingId;
      }

      id = com.quavitia.tools.filemanager.two.R.id.cl_request_storage_fm2;
      ConstraintLayout clRequestStorage = rootView.findViewById(id);
      if (clRequestStorage == null) {
        break missingId;
      }

      // The cast comes after the first three lookups, so a root that is not a RelativeLayout
      // throws ClassCastException only once those views are found.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.ll_privacy;
      LinearLayout llPrivacy = rootView.findViewById(id);
      if (llPrivacy == null) {
        break missingId;
      }

      id = com.quavitia.tools.filemanager.two.R.id.tv_icon_fm2;
      ImageView ivTvIcon = rootView.findViewById(id);
      if (ivTvIcon == null) {
        break missingId;
      }

      id = net.fenvaro.promotionsdk.R.id.tv_privacy;
      TextView tvPrivacy = rootView.findViewById(id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = rootView.findViewById(id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      return new ActivityPermissionBinding((RelativeLayout) rootView, btnStart, cbPrivacy,
          clRequestStorage, rootView_, llPrivacy, ivTvIcon, tvPrivacy, tvPrivacyPolicy);
    }
    // Example: if btn_start and cb_privacy are found but the constraint layout is missing, id
    // still holds that layout's ID. getResourceName turns it into a package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
