/*
 * Holds typed references to the views of one clean-complete layout so callers read them as fields
 * instead of looking each one up again. Either inflate overload inflates the layout detached, adds
 * the root to the given parent if asked, and then passes the root to bind. bind looks up each
 * child by ID in a fixed order and builds the instance only when every lookup succeeds. All fields
 * are final and set once in the private constructor, so one binding always refers to one inflated
 * view tree, which getRoot hands back for placing on screen.
 */
package app.filemanager.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.quavitia.tools.filemanager.two.R;

/**
 * Implementing ViewBinding lets generic code call getRoot without knowing this layout's children.
 */
public final class CleanCompleteBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; bind casts the passed view to FrameLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The three ConstraintLayout sections are each found by their own ID anywhere under the root,
   * not only among its direct children.
   */
  @NonNull
  public final ConstraintLayout boostCompleteLayout;

  @NonNull
  public final ConstraintLayout junkCompleteLayout;

  @NonNull
  public final ConstraintLayout largeCompleteLayout;

  @NonNull
  public final AppCompatImageView junkIcon;

  @NonNull
  public final AppCompatImageView largeIcon;

  @NonNull
  public final AppCompatImageView phoneBoostIcon;

  /**
   * Typed as LottieAnimationView so callers can drive the animation without casting.
   */
  @NonNull
  public final LottieAnimationView cleanAnimation;

  @NonNull
  public final TextView cleanSize;

  @NonNull
  public final TextView junkFileSize;

  @NonNull
  public final TextView junkFileTitle;

  @NonNull
  public final TextView largeFileSize;

  @NonNull
  public final TextView largeFileTitle;

  @NonNull
  public final TextView phoneBoostRate;

  @NonNull
  public final TextView phoneBoostSize;

  @NonNull
  public final TextView phoneBoostTitle;

  /**
   * The three radio fields are plain TextViews, so only TextView methods are reachable through
   * them without a cast.
   */
  @NonNull
  public final TextView junkRadio;

  @NonNull
  public final TextView largeRadio;

  @NonNull
  public final TextView phoneBoostRadio;

  /**
   * Private, so instances come only from bind, which passes only views it has already found to be
   * non-null; the constructor just stores references and does no view work.
   */
  private CleanCompleteBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout boostCompleteLayout, @NonNull ConstraintLayout junkCompleteLayout,
      @NonNull ConstraintLayout largeCompleteLayout, @NonNull AppCompatImageView junkIcon,
      @NonNull AppCompatImageView largeIcon, @NonNull AppCompatImageView phoneBoostIcon,
      @NonNull LottieAnimationView cleanAnimation, @NonNull TextView cleanSize, @NonNull TextView junkFileSize,
      @NonNull TextView junkFileTitle, @NonNull TextView largeFileSize, @NonNull TextView largeFileTitle,
      @NonNull TextView phoneBoostRate, @NonNull TextView phoneBoostSize, @NonNull TextView phoneBoostTitle,
      @NonNull TextView junkRadio, @NonNull TextView largeRadio, @NonNull TextView phoneBoostRadio) {
    this.rootView = rootView;
    this.boostCompleteLayout = boostCompleteLayout;
    this.junkCompleteLayout = junkCompleteLayout;
    this.largeCompleteLayout = largeCompleteLayout;
    this.junkIcon = junkIcon;
    this.largeIcon = largeIcon;
    this.phoneBoostIcon = phoneBoostIcon;
    this.cleanAnimation = cleanAnimation;
    this.cleanSize = cleanSize;
    this.junkFileSize = junkFileSize;
    this.junkFileTitle = junkFileTitle;
    this.largeFileSize = largeFileSize;
    this.largeFileTitle = largeFileTitle;
    this.phoneBoostRate = phoneBoostRate;
    this.phoneBoostSize = phoneBoostSize;
    this.phoneBoostTitle = phoneBoostTitle;
    this.junkRadio = junkRadio;
    this.largeRadio = largeRadio;
    this.phoneBoostRadio = phoneBoostRadio;
  }

  /**
   * Performs 18 lookups. The first lookup that returns null breaks out of the labelled block with
   * id still holding that view's ID, and every later lookup is skipped. If several views are
   * missing, the order of the lookups therefore decides which ID the exception reports.
   */
  @NonNull
  public static CleanCompleteBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // The labelled block gives every failed lookup one exit. The return inside it is the only way
    // out when all lookups succeed, so the code after the block runs only on failure.
    missingId: {
      id = R.id.cl_boost_complete_fm2;
      ConstraintLayout boostCompleteLayout = rootView.findViewById(id);
      if (boostCompleteLayout == null) {
        break missingId;
      }

      id = R.id.cl_junk_file_complete_fm2;
      ConstraintLayout junkCompleteLayout = rootView.findViewById(id);
      if (junkCompleteLayout == null) {
        break missingId;
      }

      id = R.id.cl_large_file_complete_fm2;
      ConstraintLayout largeCompleteLayout = rootView.findViewById(id);
      if (largeCompleteLayout == null) {
        break missingId;
      }

      id = R.id.iv_junk_file_complete_fm2;
      AppCompatImageView junkIcon = rootView.findViewById(id);
      if (junkIcon == null) {
        break missingId;
      }

      id = R.id.iv_large_file_complete_fm2;
      AppCompatImageView largeIcon = rootView.findViewById(id);
      if (largeIcon == null) {
        break missingId;
      }

      id = R.id.iv_phone_boost_complete_fm2;
      AppCompatImageView phoneBoostIcon = rootView.findViewById(id);
      if (phoneBoostIcon == null) {
        break missingId;
      }

      id = R.id.lav_clean_file_complete_fm2;
      LottieAnimationView cleanAnimation = rootView.findViewById(id);
      if (cleanAnimation == null) {
        break missingId;
      }

      id = R.id.tv_clean_size_fm2;
      TextView cleanSize = rootView.findViewById(id);
      if (cleanSize == null) {
        break missingId;
      }

      id = R.id.tv_junk_file_s_fm2;
      TextView junkFileSize = rootView.findViewById(id);
      if (junkFileSize == null) {
        break missingId;
      }

      id = R.id.tv_junk_file_title_fm2;
      TextView junkFileTitle = rootView.findViewById(id);
      if (junkFileTitle == null) {
        break missingId;
      }

      id = R.id.tv_large_file_s_fm2;
      TextView largeFileSize = rootView.findViewById(id);
      if (largeFileSize == null) {
        break missingId;
      }

      id = R.id.tv_large_file_title_fm2;
      TextView largeFileTitle = rootView.findViewById(id);
      if (largeFileTitle == null) {
        break missingId;
      }

      id = R.id.tv_phone_boost_rate_fm2;
      TextView phoneBoostRate = rootView.findViewById(id);
      if (phoneBoostRate == null) {
        break missingId;
      }

      id = R.id.tv_phone_boost_s_fm2;
      TextView phoneBoostSize = rootView.findViewById(id);
      if (phoneBoostSize == null) {
        break missingId;
      }

      id = R.id.tv_phone_boost_title_fm2;
      TextView phoneBoostTitle = rootView.findViewById(id);
      if (phoneBoostTitle == null) {
        break missingId;
      }

      id = R.id.tv_radio_junk_file_fm2;
      TextView junkRadio = rootView.findViewById(id);
      if (junkRadio == null) {
        break missingId;
      }

      id = R.id.tv_radio_large_file_fm2;
      TextView largeRadio = rootView.findViewById(id);
      if (largeRadio == null) {
        break missingId;
      }

      id = R.id.tv_radio_phone_boost_fm2;
      TextView phoneBoostRadio = rootView.findViewById(id);
      if (phoneBoostRadio == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after all 18 children are found. A root of another type
      // then fails with ClassCastException rather than the missing-ID exception.
      return new CleanCompleteBinding((FrameLayout) rootView, boostCompleteLayout,
          junkCompleteLayout, largeCompleteLayout, junkIcon, largeIcon, phoneBoostIcon,
          cleanAnimation, cleanSize, junkFileSize, junkFileTitle, largeFileSize, largeFileTitle,
          phoneBoostRate, phoneBoostSize, phoneBoostTitle, junkRadio, largeRadio, phoneBoostRadio);
    }
    // getResourceName turns the integer ID into its package:type/entry form. For example, a
    // missing cleanSize view gives a message ending in id/tv_clean_size_fm2.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here instead of returning null makes a mismatch between the layout and this binding
    // show up at bind time rather than at the first field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CleanCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not generated from a parent, and the view stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CleanCompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root, which bind
    // needs, rather than the parent. The parent is still passed so that the root's layout params
    // are built for it.
    View root = inflater.inflate(R.layout.layout_clean_complete_fm2, parent, false);
    if (attachToParent) {
      // When attachToParent is true, the caller must supply a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The return type is narrowed to FrameLayout, so callers get the concrete root type without
    // casting.
    return rootView;
  }
}
