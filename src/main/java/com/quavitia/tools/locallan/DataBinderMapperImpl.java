/*
 * Maps the ten data-binding layouts of the LAN module to their binding classes. getDataBinder
 * turns a layout resource id into a local constant 1–10 through LAYOUT_IDS, checks the root view's
 * tag, and builds the binding for that layout. getLayoutId turns a tag string back into a resource
 * id through InnerLayoutIdLookup. convertBrIdToString turns numeric binding variable ids into
 * names through InnerBrLookup. The file-manager module's mapper lists this mapper among its
 * dependencies.
 */
package com.quavitia.tools.locallan;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavitia.tools.locallan.databinding.ActivityLocalLanBinding;
import com.quavitia.tools.locallan.databinding.BottomCopyActionBtnLanBinding;
import com.quavitia.tools.locallan.databinding.BottomMoveActionBtnLanBinding;
import com.quavitia.tools.locallan.databinding.BottomSelectActionBtnLanBinding;
import com.quavitia.tools.locallan.databinding.DialogSelectDirLanBinding;
import com.quavitia.tools.locallan.databinding.FragmentLocalLanBinding;
import com.quavitia.tools.locallan.databinding.FragmentRootLanBinding;
import com.quavitia.tools.locallan.databinding.FragmentServerDetailsBinding;
import com.quavitia.tools.locallan.databinding.LanTitleBarLayoutBinding;
import com.quavitia.tools.locallan.databinding.LayoutNoWifiLanBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants run 1–10 without gaps. 0 stays free because SparseIntArray.get returns 0
   * for a missing layout id.
   */
  public static final int LAYOUT_ACTIVITYLOCALLAN = 1;

  public static final int LAYOUT_BOTTOMCOPYACTIONBTNLAN = 2;

  public static final int LAYOUT_BOTTOMMOVEACTIONBTNLAN = 3;

  public static final int LAYOUT_BOTTOMSELECTACTIONBTNLAN = 4;

  public static final int LAYOUT_DIALOGSELECTDIRLAN = 5;

  public static final int LAYOUT_FRAGMENTLOCALLAN = 6;

  public static final int LAYOUT_FRAGMENTROOTLAN = 7;

  public static final int LAYOUT_FRAGMENTSERVERDETAILS = 8;

  public static final int LAYOUT_LANTITLEBARLAYOUT = 9;

  public static final int LAYOUT_LAYOUTNOWIFILAN = 10;

  /**
   * Each value put here has a case in getDataBinder's switch. A known layout therefore either gets
   * a binding or throws, and only unknown ids return null.
   */
  public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(10);

  static {
    LAYOUT_IDS.put(R.layout.activity_local_lan, LAYOUT_ACTIVITYLOCALLAN);
    LAYOUT_IDS.put(R.layout.bottom_copy_action_btn_lan, LAYOUT_BOTTOMCOPYACTIONBTNLAN);
    LAYOUT_IDS.put(R.layout.bottom_move_action_btn_lan, LAYOUT_BOTTOMMOVEACTIONBTNLAN);
    LAYOUT_IDS.put(R.layout.bottom_select_action_btn_lan, LAYOUT_BOTTOMSELECTACTIONBTNLAN);
    LAYOUT_IDS.put(R.layout.dialog_select_dir_lan, LAYOUT_DIALOGSELECTDIRLAN);
    LAYOUT_IDS.put(R.layout.fragment_local_lan, LAYOUT_FRAGMENTLOCALLAN);
    LAYOUT_IDS.put(R.layout.fragment_root_lan, LAYOUT_FRAGMENTROOTLAN);
    LAYOUT_IDS.put(R.layout.fragment_server_details, LAYOUT_FRAGMENTSERVERDETAILS);
    LAYOUT_IDS.put(R.layout.lan_title_bar_layout, LAYOUT_LANTITLEBARLAYOUT);
    LAYOUT_IDS.put(R.layout.layout_no_wifi_lan, LAYOUT_LAYOUTNOWIFILAN);
  }

  public DataBinderMapperImpl() {
    super();
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists two dependency mappers, whereas the file-manager mapper lists three that include this
    // one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, an id from another module is absent here, maps to 0 and ends at the final
    // return null.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      if(tag == null) {
        // A null tag on a known layout is an error, not a fallback to null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOCALLAN: {
          // The expected tag is "layout/" plus the layout file name plus "_0". It must match
          // InnerLayoutIdLookup's key for the same layout.
          if("layout/activity_local_lan_0".equals(tag)) {
            return new ActivityLocalLanBinding(component, view);
          }
          // The message includes the received tag, so a wrong layout reaching this id shows up in
          // the exception.
          throw new IllegalArgumentException("The tag for activity_local_lan is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMCOPYACTIONBTNLAN: {
          if("layout/bottom_copy_action_btn_lan_0".equals(tag)) {
            return new BottomCopyActionBtnLanBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_copy_action_btn_lan is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMMOVEACTIONBTNLAN: {
          if("layout/bottom_move_action_btn_lan_0".equals(tag)) {
            return new BottomMoveActionBtnLanBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_move_action_btn_lan is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSELECTACTIONBTNLAN: {
          if("layout/bottom_select_action_btn_lan_0".equals(tag)) {
            return new BottomSelectActionBtnLanBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_select_action_btn_lan is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSELECTDIRLAN: {
          if("layout/dialog_select_dir_lan_0".equals(tag)) {
            return new DialogSelectDirLanBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_select_dir_lan is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOCALLAN: {
          if("layout/fragment_local_lan_0".equals(tag)) {
            // Each case follows the same pattern: compare the tag exactly, build the binding,
            // otherwise throw.
            return new FragmentLocalLanBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_local_lan is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTROOTLAN: {
          if("layout/fragment_root_lan_0".equals(tag)) {
            return new FragmentRootLanBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_root_lan is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSERVERDETAILS: {
          if("layout/fragment_server_details_0".equals(tag)) {
            return new FragmentServerDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_server_details is invalid. Received: " + tag);
        }
        case  LAYOUT_LANTITLEBARLAYOUT: {
          if("layout/lan_title_bar_layout_0".equals(tag)) {
            return new LanTitleBarLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for lan_title_bar_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNOWIFILAN: {
          if("layout/layout_no_wifi_lan_0".equals(tag)) {
            return new LayoutNoWifiLanBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_no_wifi_lan is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    // This branch only checks the first view's tag. No layout here has a multi-view binding, so
    // the method returns null after the check passes.
    if(localizedLayoutId > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, which callers cannot tell apart.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an unknown tag, and the null check maps that to 0 before
    // unboxing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class InnerBrLookup {
    /**
     * Holds the same ten id-to-name pairs as the file-manager mapper's InnerBrLookup.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "hasContent");
      sKeys.put(2, "hasMyAddition");
      sKeys.put(3, "hasSearchResult");
      sKeys.put(4, "hasWifi");
      sKeys.put(5, "isCopy");
      sKeys.put(6, "onSetUpBtnClick");
      sKeys.put(7, "scanCallback");
      sKeys.put(8, "selectState");
      sKeys.put(9, "setupCallback");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Holds ten entries, one for each layout in LAYOUT_IDS, keyed by the same tag strings that
     * getDataBinder compares.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_local_lan_0", R.layout.activity_local_lan);
      sKeys.put("layout/bottom_copy_action_btn_lan_0", R.layout.bottom_copy_action_btn_lan);
      sKeys.put("layout/bottom_move_action_btn_lan_0", R.layout.bottom_move_action_btn_lan);
      sKeys.put("layout/bottom_select_action_btn_lan_0", R.layout.bottom_select_action_btn_lan);
      sKeys.put("layout/dialog_select_dir_lan_0", R.layout.dialog_select_dir_lan);
      sKeys.put("layout/fragment_local_lan_0", R.layout.fragment_local_lan);
      sKeys.put("layout/fragment_root_lan_0", R.layout.fragment_root_lan);
      sKeys.put("layout/fragment_server_details_0", R.layout.fragment_server_details);
      sKeys.put("layout/lan_title_bar_layout_0", R.layout.lan_title_bar_layout);
      sKeys.put("layout/layout_no_wifi_lan_0", R.layout.layout_no_wifi_lan);
    }
  }
}
