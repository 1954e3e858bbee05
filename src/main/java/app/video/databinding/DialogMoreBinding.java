/*
 * Holds direct references to the views of the video_layout_dialog_more layout: a NestedScrollView
 * root holding four RadioGroups, twenty ValueRadioButtons, four AppCompatTextViews and three plain
 * separator views. Both inflate overloads inflate the layout and pass its root to bind. A caller
 * can also hand an already inflated root to bind directly. bind looks up each required id in a
 * fixed order. It either builds the binding through the private constructor or throws a
 * NullPointerException naming the first absent id, so a returned binding has no null field.
 */
package app.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.fenvaro.videolibrary.R;
import com.fenvaro.videolibrary.widget.view.ValueRadioButton;

/**
 * Implements ViewBinding so generic code can get the root through getRoot without knowing this
 * concrete layout class.
 */
public final class DialogMoreBinding implements ViewBinding {
  /**
   * This is the same View object that was passed to bind, cast to NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Like every radio button in this binding, the three rbPlayMode buttons are typed as
   * ValueRadioButton. The binding only stores them and sets no value, check state or listener on
   * them.
   */
  @NonNull
  public final ValueRadioButton rbPlayModeListLoop;

  @NonNull
  public final ValueRadioButton rbPlayModeSequentialPlay;

  @NonNull
  public final ValueRadioButton rbPlayModeSingleCycle;

  /**
   * The five rbPlaySpeed fields take their names from their layout ids, with underscores kept, for
   * example rb_play_speed_0_5 becomes rbPlaySpeed0_5.
   */
  @NonNull
  public final ValueRadioButton rbPlaySpeed0_5;

  @NonNull
  public final ValueRadioButton rbPlaySpeed0_75;

  @NonNull
  public final ValueRadioButton rbPlaySpeed1;

  @NonNull
  public final ValueRadioButton rbPlaySpeed1_25;

  @NonNull
  public final ValueRadioButton rbPlaySpeed1_5;

  /**
   * The field rbRatio169 is filled from the constructor parameter rbRatio16_9, which holds the
   * view with id rb_ratio_16_9. rbRatio43 likewise comes from rb_ratio_4_3. When tracing these two
   * buttons back to the layout, search by id rather than by field name.
   */
  @NonNull
  public final ValueRadioButton rbRatio169;

  @NonNull
  public final ValueRadioButton rbRatio43;

  @NonNull
  public final ValueRadioButton rbRatioFill;

  @NonNull
  public final ValueRadioButton rbRatioFit;

  @NonNull
  public final ValueRadioButton rbRatioMatch;

  @NonNull
  public final ValueRadioButton rbRatioOrigin;

  /**
   * The six rbSleep buttons, including rbSleepCustom and rbSleepOff, are looked up one by one.
   * Nothing here tracks which of them is checked; callers read that from rgSleep or from the
   * buttons themselves.
   */
  @NonNull
  public final ValueRadioButton rbSleep10;

  @NonNull
  public final ValueRadioButton rbSleep30;

  @NonNull
  public final ValueRadioButton rbSleep60;

  @NonNull
  public final ValueRadioButton rbSleep90;

  @NonNull
  public final ValueRadioButton rbSleepCustom;

  @NonNull
  public final ValueRadioButton rbSleepOff;

  /**
   * The four RadioGroups are bound separately from the buttons. bind never checks that a button
   * sits inside a particular group, only that every id exists somewhere under the root.
   */
  @NonNull
  public final RadioGroup rgPlayMode;

  @NonNull
  public final RadioGroup rgPlaySpeed;

  @NonNull
  public final RadioGroup rgScreenRatio;

  @NonNull
  public final RadioGroup rgSleep;

  /**
   * bind casts whatever view carries each of these ids to AppCompatTextView. A different widget
   * type in the layout therefore fails with ClassCastException, not with the missing-id message.
   */
  @NonNull
  public final AppCompatTextView tvPlayMode;

  @NonNull
  public final AppCompatTextView tvPlaySpeed;

  @NonNull
  public final AppCompatTextView tvRatio;

  @NonNull
  public final AppCompatTextView tvSleep;

  /**
   * There are separators for play speed, ratio and sleep but none for play mode. They are typed as
   * plain View, so bind assigns the lookup result with no cast and accepts any widget type.
   */
  @NonNull
  public final View viewPlaySpeedSeparator;

  @NonNull
  public final View viewRatioSeparator;

  @NonNull
  public final View viewSleepSeparator;

  /**
   * Private so that instances come only from bind, which has already rejected any null view before
   * calling this. Arguments arrive in the same order that bind looks them up.
   */
  private DialogMoreBinding(@NonNull NestedScrollView rootView, @NonNull ValueRadioButton rbPlayModeListLoop,
      @NonNull ValueRadioButton rbPlayModeSequentialPlay,
      @NonNull ValueRadioButton rbPlayModeSingleCycle, @NonNull ValueRadioButton rbPlaySpeed0_5,
      @NonNull ValueRadioButton rbPlaySpeed0_75, @NonNull ValueRadioButton rbPlaySpeed1,
      @NonNull ValueRadioButton rbPlaySpeed1_25, @NonNull ValueRadioButton rbPlaySpeed1_5,
      @NonNull ValueRadioButton rbRatio16_9, @NonNull ValueRadioButton rbRatio4_3,
      @NonNull ValueRadioButton rbRatioFill, @NonNull ValueRadioButton rbRatioFit,
      @NonNull ValueRadioButton rbRatioMatch, @NonNull ValueRadioButton rbRatioOrigin,
      @NonNull ValueRadioButton rbSleep10, @NonNull ValueRadioButton rbSleep30,
      @NonNull ValueRadioButton rbSleep60, @NonNull ValueRadioButton rbSleep90,
      @NonNull ValueRadioButton rbSleepCustom, @NonNull ValueRadioButton rbSleepOff,
      @NonNull RadioGroup rgPlayMode, @NonNull RadioGroup rgPlaySpeed, @NonNull RadioGroup rgScreenRatio,
      @NonNull RadioGroup rgSleep, @NonNull AppCompatTextView tvPlayMode,
      @NonNull AppCompatTextView tvPlaySpeed, @NonNull AppCompatTextView tvRatio,
      @NonNull AppCompatTextView tvSleep, @NonNull View viewPlaySpeedSeparator, @NonNull View viewRatioSeparator,
      @NonNull View viewSleepSeparator) {
    this.rootView = rootView;
    this.rbPlayModeListLoop = rbPlayModeListLoop;
    this.rbPlayModeSequentialPlay = rbPlayModeSequentialPlay;
    this.rbPlayModeSingleCycle = rbPlayModeSingleCycle;
    this.rbPlaySpeed0_5 = rbPlaySpeed0_5;
    this.rbPlaySpeed0_75 = rbPlaySpeed0_75;
    this.rbPlaySpeed1 = rbPlaySpeed1;
    this.rbPlaySpeed1_25 = rbPlaySpeed1_25;
    this.rbPlaySpeed1_5 = rbPlaySpeed1_5;
    this.rbRatio169 = rbRatio16_9;
    this.rbRatio43 = rbRatio4_3;
    this.rbRatioFill = rbRatioFill;
    this.rbRatioFit = rbRatioFit;
    this.rbRatioMatch = rbRatioMatch;
    this.rbRatioOrigin = rbRatioOrigin;
    this.rbSleep10 = rbSleep10;
    this.rbSleep30 = rbSleep30;
    this.rbSleep60 = rbSleep60;
    this.rbSleep90 = rbSleep90;
    this.rbSleepCustom = rbSleepCustom;
    this.rbSleepOff = rbSleepOff;
    this.rgPlayMode = rgPlayMode;
    this.rgPlaySpeed = rgPlaySpeed;
    this.rgScreenRatio = rgScreenRatio;
    this.rgSleep = rgSleep;
    this.tvPlayMode = tvPlayMode;
    this.tvPlaySpeed = tvPlaySpeed;
    this.tvRatio = tvRatio;
    this.tvSleep = tvSleep;
    this.viewPlaySpeedSeparator = viewPlaySpeedSeparator;
    this.viewRatioSeparator = viewRatioSeparator;
    this.viewSleepSeparator = viewSleepSeparator;
  }

  /**
   * Narrows the View return type of ViewBinding to NestedScrollView, so callers can use
   * scroll-specific methods without casting.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Produces a detached layout. Passing a null parent means the root gets no layout params from a
   * container, and the caller must add it to a dialog or view itself.
   */
  @NonNull
  public static DialogMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against parent lets the root pick up layout params generated by parent. Because the
   * inflater is never told to attach, it returns the layout's own root rather than parent. When
   * attachToParent is true, parent must be non-null, since addView is then called on it.
   */
  @NonNull
  public static DialogMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_layout_dialog_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs on root alone, so lookups search only this layout and never parent's other
    // children.
    return bind(root);
  }

  /**
   * Walks the required ids in a fixed order inside the labeled block missingId. Each step stores
   * its id in id before searching, so a break leaves id at the absent view. The return is reached
   * only after all thirty-one lookups succeed. Example: if rb_ratio_fit were removed, lookups
   * through rb_ratio_fill succeed, rb_ratio_fit returns null, and the message carries the resource
   * name of rb_ratio_fit, even if later ids are also absent.
   */
  @NonNull
  public static DialogMoreBinding bind(@NonNull View rootView) {
    // Declared outside the block so its last value survives the break and can be turned into a
    // resource name below.
    int id;
    missingId: {
      id = R.id.rb_play_mode_list_loop;
      // findViewById searches rootView and its descendants. The cast assumes the layout declares a
      // ValueRadioButton under this id.
      ValueRadioButton rbPlayModeListLoop = (ValueRadioButton) rootView.findViewById(id);
      if (rbPlayModeListLoop == null) {
        break missingId;
      }

      id = R.id.rb_play_mode_sequential_play;
      ValueRadioButton rbPlayModeSequentialPlay = (ValueRadioButton) rootView.findViewById(id);
      if (rbPlayModeSequentialPlay == null) {
        break missingId;
      }

      id = R.id.rb_play_mode_single_cycle;
      ValueRadioButton rbPlayModeSingleCycle = (ValueRadioButton) rootView.findViewById(id);
      if (rbPlayModeSingleCycle == null) {
        break missingId;
      }

      id = R.id.rb_play_speed_0_5;
      ValueRadioButton rbPlaySpeed0_5 = (ValueRadioButton) rootView.findViewById(id);
      if (rbPlaySpeed0_5 == null) {
        break missingId;
      }

      id = R.id.rb_play_speed_0_75;
      ValueRadioButton rbPlaySpeed0_75 = (ValueRadioButton) rootView.findViewById(id);
      if (rbPlaySpeed0_75 == null) {
        break missingId;
      }

      id = R.id.rb_play_speed_1;
      ValueRadioButton rbPlaySpeed1 = (ValueRadioButton) rootView.findViewById(id);
      if (rbPlaySpeed1 == null) {
        break missingId;
      }

      id = R.id.rb_play_speed_1_25;
      ValueRadioButton rbPlaySpeed1_25 = (ValueRadioButton) rootView.findViewById(id);
      if (rbPlaySpeed1_25 == null) {
        break missingId;
      }

      id = R.id.rb_play_speed_1_5;
      ValueRadioButton rbPlaySpeed1_5 = (ValueRadioButton) rootView.findViewById(id);
      if (rbPlaySpeed1_5 == null) {
        break missingId;
      }

      id = R.id.rb_ratio_16_9;
      ValueRadioButton rbRatio16_9 = (ValueRadioButton) rootView.findViewById(id);
      if (rbRatio16_9 == null) {
        break missingId;
      }

      id = R.id.rb_ratio_4_3;
      ValueRadioButton rbRatio4_3 = (ValueRadioButton) rootView.findViewById(id);
      if (rbRatio4_3 == null) {
        break missingId;
      }

      id = R.id.rb_ratio_fill;
      ValueRadioButton rbRatioFill = (ValueRadioButton) rootView.findViewById(id);
      if (rbRatioFill == null) {
        break missingId;
      }

      id = R.id.rb_ratio_fit;
      ValueRadioButton rbRatioFit = (ValueRadioButton) rootView.findViewById(id);
      if (rbRatioFit == null) {
        break missingId;
      }

      id = R.id.rb_ratio_match;
      ValueRadioButton rbRatioMatch = (ValueRadioButton) rootView.findViewById(id);
      if (rbRatioMatch == null) {
        break missingId;
      }

      id = R.id.rb_ratio_origin;
      ValueRadioButton rbRatioOrigin = (ValueRadioButton) rootView.findViewById(id);
      if (rbRatioOrigin == null) {
        break missingId;
      }

      id = R.id.rb_sleep_10;
      ValueRadioButton rbSleep10 = (ValueRadioButton) rootView.findViewById(id);
      if (rbSleep10 == null) {
        break missingId;
      }

      id = R.id.rb_sleep_30;
      ValueRadioButton rbSleep30 = (ValueRadioButton) rootView.findViewById(id);
      if (rbSleep30 == null) {
        break missingId;
      }

      id = R.id.rb_sleep_60;
      ValueRadioButton rbSleep60 = (ValueRadioButton) rootView.findViewById(id);
      if (rbSleep60 == null) {
        break missingId;
      }

      id = R.id.rb_sleep_90;
      ValueRadioButton rbSleep90 = (ValueRadioButton) rootView.findViewById(id);
      if (rbSleep90 == null) {
        break missingId;
      }

      id = R.id.rb_sleep_custom;
      ValueRadioButton rbSleepCustom = (ValueRadioButton) rootView.findViewById(id);
      if (rbSleepCustom == null) {
        break missingId;
      }

      id = R.id.rb_sleep_off;
      ValueRadioButton rbSleepOff = (ValueRadioButton) rootView.findViewById(id);
      if (rbSleepOff == null) {
        break missingId;
      }

      id = R.id.rg_play_mode;
      RadioGroup rgPlayMode = (RadioGroup) rootView.findViewById(id);
      if (rgPlayMode == null) {
        break missingId;
      }

      id = R.id.rg_play_speed;
      RadioGroup rgPlaySpeed = (RadioGroup) rootView.findViewById(id);
      if (rgPlaySpeed == null) {
        break missingId;
      }

      id = R.id.rg_screen_ratio;
      RadioGroup rgScreenRatio = (RadioGroup) rootView.findViewById(id);
      if (rgScreenRatio == null) {
        break missingId;
      }

      id = R.id.rg_sleep;
      RadioGroup rgSleep = (RadioGroup) rootView.findViewById(id);
      if (rgSleep == null) {
        break missingId;
      }

      id = R.id.tv_play_mode;
      AppCompatTextView tvPlayMode = (AppCompatTextView) rootView.findViewById(id);
      if (tvPlayMode == null) {
        break missingId;
      }

      id = R.id.tv_play_speed;
      AppCompatTextView tvPlaySpeed = (AppCompatTextView) rootView.findViewById(id);
      if (tvPlaySpeed == null) {
        break missingId;
      }

      id = R.id.tv_ratio;
      AppCompatTextView tvRatio = (AppCompatTextView) rootView.findViewById(id);
      if (tvRatio == null) {
        break missingId;
      }

      id = R.id.tv_sleep;
      AppCompatTextView tvSleep = (AppCompatTextView) rootView.findViewById(id);
      if (tvSleep == null) {
        break missingId;
      }

      id = R.id.view_play_speed_separator;
      // No cast is needed because the field type is View itself.
      View viewPlaySpeedSeparator = rootView.findViewById(id);
      if (viewPlaySpeedSeparator == null) {
        break missingId;
      }

      id = R.id.view_ratio_separator;
      View viewRatioSeparator = rootView.findViewById(id);
      if (viewRatioSeparator == null) {
        break missingId;
      }

      id = R.id.view_sleep_separator;
      View viewSleepSeparator = rootView.findViewById(id);
      if (viewSleepSeparator == null) {
        break missingId;
      }

      // The NestedScrollView cast runs only after every child lookup has succeeded. A root of
      // another type is therefore reported as ClassCastException rather than through the
      // missing-id path.
      return new DialogMoreBinding((NestedScrollView) rootView, rbPlayModeListLoop,
          rbPlayModeSequentialPlay, rbPlayModeSingleCycle, rbPlaySpeed0_5, rbPlaySpeed0_75,
          rbPlaySpeed1, rbPlaySpeed1_25, rbPlaySpeed1_5, rbRatio16_9, rbRatio4_3, rbRatioFill,
          rbRatioFit, rbRatioMatch, rbRatioOrigin, rbSleep10, rbSleep30, rbSleep60, rbSleep90,
          rbSleepCustom, rbSleepOff, rgPlayMode, rgPlaySpeed, rgScreenRatio, rgSleep, tvPlayMode,
          tvPlaySpeed, tvRatio, tvSleep, viewPlaySpeedSeparator, viewRatioSeparator,
          viewSleepSeparator);
    }
    // Reached only through a break. getResourceName turns the stored int id into its readable
    // resource name for the message. The local variable can reuse the label name missingId because
    // Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
