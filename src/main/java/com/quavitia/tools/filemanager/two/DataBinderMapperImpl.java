/*
 * Maps the three data-binding layouts of the file-manager module to their binding classes.
 * getDataBinder turns an app layout resource id into a local constant through LAYOUT_IDS, checks
 * that the root view's tag equals the expected "layout/<name>_0" string, and then builds the
 * matching binding. getLayoutId does the reverse lookup, from a tag string to a resource id,
 * through InnerLayoutIdLookup. collectDependencies returns the mappers of three other modules,
 * including the LAN module's mapper.
 */
package com.quavitia.tools.filemanager.two;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.m_2;

import filebinding.ActivityGuideBinding;
import filebinding.DialogMinetypeFilterBinding;
import filebinding.FragmentGuideBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final int LAYOUT_ACTIVITY_GUIDE = 1;

  public static final int LAYOUT_DIALOG_MINETYPE_FILTER = 2;

  public static final int LAYOUT_FRAGMENT_GUIDE = 3;

  /**
   * SparseIntArray.get returns 0 for an absent key, so 0 means "not a layout of this module". That
   * is why the local constants start at 1 and the lookups below test "> 0".
   */
  public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(3);

  static {
    LAYOUT_IDS.put(R.layout.activity_guide, LAYOUT_ACTIVITY_GUIDE);
    LAYOUT_IDS.put(R.layout.dialog_minetype_filter, LAYOUT_DIALOG_MINETYPE_FILTER);
    LAYOUT_IDS.put(R.layout.fragment_guide, LAYOUT_FRAGMENT_GUIDE);
  }

  public DataBinderMapperImpl() {
    super(0);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.quavitia.tools.locallan.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a layout id missing from LAYOUT_IDS yields 0, skips the whole block and returns
    // null.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root view has no tag throws instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITY_GUIDE: {
          // The tag must match exactly. A view inflated from this layout but carrying any other
          // tag reaches the IllegalArgumentException below.
          if("layout/activity_guide_0".equals(tag)) {
            return new ActivityGuideBinding(component, view);
          }
          throw new IllegalArgumentException(m_2.a("The tag for activity_guide is invalid. Received: ", tag));
        }
        case  LAYOUT_DIALOG_MINETYPE_FILTER: {
          if("layout/dialog_minetype_filter_0".equals(tag)) {
            return new DialogMinetypeFilterBinding(component, view);
          }
          throw new IllegalArgumentException(m_2.a("The tag for dialog_minetype_filter is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENT_GUIDE: {
          if("layout/fragment_guide_0".equals(tag)) {
            return new FragmentGuideBinding(component, view);
          }
          throw new IllegalArgumentException(m_2.a("The tag for fragment_guide is invalid. Received: ", tag));
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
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
    // A null tag returns 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps binding variable ids 0–9 to their names. SparseArray.get gives null for any other id, so
   * convertBrIdToString returns null for it.
   */
  public static class InnerBrLookup {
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

  /**
   * Each key must equal the tag string tested in getDataBinder for the same layout, or the two
   * lookups disagree.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_guide_0", R.layout.activity_guide);
      sKeys.put("layout/dialog_minetype_filter_0", R.layout.dialog_minetype_filter);
      sKeys.put("layout/fragment_guide_0", R.layout.fragment_guide);
    }
  }
}
