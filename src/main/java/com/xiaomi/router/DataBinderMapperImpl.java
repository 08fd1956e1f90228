/*
 * Maps layout ids and binding-resource ids for the androidx data binding framework in this module.
 * It registers no layouts of its own, so its own lookups return null or 0. collectDependencies
 * hands the framework the base adapters mapper.
 */
package com.xiaomi.router;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Empty table, so get returns 0 for every layout id and neither getDataBinder overload gets past
   * its first check.
   */
  private static final android.util.SparseIntArray layoutTagRequired = new android.util.SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
  /**
   * <p>find a name for the id</p>
   */
  @Override
  public String convertBrIdToString(int localizedId) {
    // Only id 0 is registered, so any other id gives null.
    return IdToNameMap.names.get(localizedId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      // With an empty table this branch is never taken; the tag check would only throw for a
      // registered layout whose root view has no tag.
      if (layoutTagRequired.get(layoutId) > 0) {
        if (view.getTag() == null) {
          throw new RuntimeException("view must have a tag");
        }
      } else {
        return null;
      }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      // A null or empty array skips straight to the final null.
      if (views != null && views.length != 0) {
        if (layoutTagRequired.get(layoutId) > 0) {
        if (views[0].getTag() == null) {
          throw new RuntimeException("view must have a tag");
        }
        } else {
          return null;
        }
      }
    return null;
  }

  /**
   * <p>find localizedId for the key</p>
   */
  @Override
  public int getLayoutId(String key) {
    Integer localizedId;
    // Null and unknown keys both return 0.
    if (key == null) {
      return 0;
    }
    // ids is empty, so this lookup is always null and the method returns 0.
    localizedId = TagToIdMap.ids.get(key);
    if (localizedId != null) {
      return localizedId.intValue();
    } else {
      return 0;
    }
  }
  private static class TagToIdMap {
    static final HashMap<String, Integer> ids = new HashMap<String, Integer>(0);
  }
  private static class IdToNameMap {
    static final SparseArray<String> names = new SparseArray<String>(1);
    static {
      names.put(0, "_all");
    }
  }
}
