/*
 * Binds a privacy-consent layout with a RelativeLayout root, a start button, a check box and two
 * text views. inflate inflates the layout detached, optionally adds it to a parent, and calls
 * bind. bind looks up the children in a fixed order and throws with the resource name of the first
 * missing ID. The IDs and the layout come from three different generated R classes. findViewById
 * matches only the integer value, so each ID must equal the one assigned in the inflated layout.
 */
package app.filemanager.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.fenvaro.photos.gallery.data.R;

/**
 * All six public fields are final and non-null once bind returns.
 */
public final class PrivacyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button startButton;

  @NonNull
  public final AppCompatCheckBox privacyCheckBox;

  /**
   * Refers to the same object as the private root.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final LinearLayout privacyLayout;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final TextView privacyPolicyText;

  private PrivacyBinding(@NonNull RelativeLayout rootView, @NonNull Button startButton,
      @NonNull AppCompatCheckBox privacyCheckBox, @NonNull RelativeLayout content,
      @NonNull LinearLayout privacyLayout, @NonNull TextView privacyText, @NonNull TextView privacyPolicyText) {
    this.rootView = rootView;
    this.startButton = startButton;
    this.privacyCheckBox = privacyCheckBox;
    this.content = content;
    this.privacyLayout = privacyLayout;
    this.privacyText = privacyText;
    this.privacyPolicyText = privacyPolicyText;
  }

  @NonNull
  public static PrivacyBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // The lookups run in this order. When several views are absent, only the first one's ID
      // reaches the exception message.
      id = R.id.btn_start;
      Button startButton = rootView.findViewById(id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.cb_privacy;
      AppCompatCheckBox privacyCheckBox = rootView.findViewById(id);
      if (privacyCheckBox == null) {
        break missingId;
      }

      // The root cast comes after the button and check box lookups. A root of the wrong type is
      // noticed only if those two were found.
      RelativeLayout content = (RelativeLayout) rootView;

      id = R.id.ll_privacy;
      LinearLayout privacyLayout = rootView.findViewById(id);
      if (privacyLayout == null) {
        break missingId;
      }

      // This ID is taken from a different R class than the others. The lookup succeeds only if its
      // integer value is the one given to that text view in this layout.
      id = net.fenvaro.promotionsdk.R.id.tv_privacy;
      TextView privacyText = rootView.findViewById(id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView privacyPolicyText = rootView.findViewById(id);
      if (privacyPolicyText == null) {
        break missingId;
      }

      return new PrivacyBinding((RelativeLayout) rootView, startButton, privacyCheckBox, content,
          privacyLayout, privacyText, privacyPolicyText);
    }
    // getResourceName resolves the stored integer through the app's resources, whichever R class
    // the ID was read from.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is fully qualified because the imported R class is a different one from the class
    // that holds this layout resource.
    View root = inflater.inflate(com.quavitia.tools.filemanager.two.R.layout.activity_launcher_fm2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The return type is narrowed to RelativeLayout to match the cast in bind.
    return rootView;
  }
}
