/*
 * Binds a layout made of four text views and a ViewPager2 to typed fields. bind looks up
 * tvAllSize, tvCurrentDialog, tvSureInfo and tvTitle1, then the pager, in that fixed order. It
 * stops at the first ID with no match and reports that ID's resource name. All lookups run against
 * the given root, which must be a LinearLayout for the final cast to succeed.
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
import androidx.viewpager2.widget.ViewPager2;

import com.quavitia.tools.filemanager.two.R;

public final class DialogInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView tvAllSize;

  @NonNull
  public final TextView tvCurrentDialog;

  @NonNull
  public final TextView tvSureInfo;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final ViewPager2 viewPagerInfo;

  private DialogInfoBinding(@NonNull LinearLayout root, @NonNull TextView tvAllSize,
      @NonNull TextView tvCurrentDialog, @NonNull TextView tvSureInfo, @NonNull TextView tvTitle1,
      @NonNull ViewPager2 viewPagerInfo) {
    this.root = root;
    this.tvAllSize = tvAllSize;
    this.tvCurrentDialog = tvCurrentDialog;
    this.tvSureInfo = tvSureInfo;
    this.tvTitle1 = tvTitle1;
    this.viewPagerInfo = viewPagerInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the parent only contributes layout parameters. addView
    // below attaches the root when asked, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.dialog_info_d_f_fm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_all_size_fm2;
      TextView tvAllSize = rootView.findViewById(id);
      if (tvAllSize == null) {
        break missingId;
      }

      id = R.id.tv_current_dialog_fm2;
      TextView tvCurrentDialog = rootView.findViewById(id);
      if (tvCurrentDialog == null) {
        break missingId;
      }

      id = R.id.tv_sure_info_fm;
      TextView tvSureInfo = rootView.findViewById(id);
      if (tvSureInfo == null) {
        break missingId;
      }

      id = R.id.tv_t_1;
      TextView tvTitle1 = rootView.findViewById(id);
      if (tvTitle1 == null) {
        break missingId;
      }

      // The pager is checked last, so a layout missing both a text view and the pager reports the
      // text view's ID.
      id = R.id.vp_info_fm;
      ViewPager2 viewPagerInfo = rootView.findViewById(id);
      if (viewPagerInfo == null) {
        break missingId;
      }

      // Every argument is non-null here, because each null result broke out of the block before
      // reaching this line.
      return new DialogInfoBinding((LinearLayout) rootView, tvAllSize, tvCurrentDialog, tvSureInfo,
          tvTitle1, viewPagerInfo);
    }
    // getResourceName gives a package:type/entry string. For tvTitle1's ID, for example, the entry
    // part is tv_t_1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
