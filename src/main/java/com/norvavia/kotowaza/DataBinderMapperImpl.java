/*
 * Maps data-binding layout ids and view tags to the generated binding classes for two layouts. A
 * static table turns each layout resource id into a small local code (1 for detail, 2 for
 * fragment_swiperefresh). getDataBinder looks up that code, checks that the root view's tag equals
 * the expected "layout/<name>_0" string, and builds the matching binding. getLayoutId maps a tag
 * back to its resource id. Unknown layouts give null, and unknown tags give 0.
 */
package com.norvavia.kotowaza;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ui.binding.ContentBindingImpl;
import ui.binding.ListFragmentBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTSWIPEREFRESH = 2;
  private static final SparseIntArray layoutIdMap;

  @Override
  public List collectDependencies() {
    ArrayList arrayList = new ArrayList(1);
    arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return arrayList;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so a layout id not in the table skips to the
    // null return.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if (localizedLayoutId > 0) {
      Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // A tag from the wrong layout throws instead of building a binding over the wrong view
      // hierarchy.
      if (localizedLayoutId == 1) {
        if (!"layout/detail_0".equals(tag)) {
          throw new IllegalArgumentException(
              "The tag for detail is invalid. Received: " + tag);
        }
        return new ContentBindingImpl(dataBindingComponent, view);
      } else if (localizedLayoutId == LAYOUT_FRAGMENTSWIPEREFRESH) {
        if (!"layout/fragment_swiperefresh_0".equals(tag)) {
          throw new IllegalArgumentException(
              "The tag for fragment_swiperefresh is invalid. Received: " + tag);
        }
        return new ListFragmentBindingImpl(dataBindingComponent, view);
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(
      DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
    // This multi-root form returns null for null or empty input, for an unknown layout, and when
    // the first view has a tag. It throws only when a known layout's first view has no tag.
    if (views == null
        || views.length == 0
        || layoutIdMap.get(layoutId) <= 0
        || views[0].getTag() != null) {
      return null;
    }
    throw new RuntimeException("view must have a tag");
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/detail_0".equals(tag)) {
      return R.layout.detail;
    }
    // Any tag other than the two known strings, including null, gives 0.
    return "layout/fragment_swiperefresh_0".equals(tag) ? R.layout.fragment_swiperefresh : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No layout declares variables, so only BR._all (0) has a name.
    return localId == 0 ? "_all" : null;
  }

  static {
    // The initial capacity reuses the constant 2, which matches the two entries put below.
    SparseIntArray sparseIntArray = new SparseIntArray(LAYOUT_FRAGMENTSWIPEREFRESH);
    layoutIdMap = sparseIntArray;
    sparseIntArray.put(R.layout.detail, 1);
    sparseIntArray.put(R.layout.fragment_swiperefresh, LAYOUT_FRAGMENTSWIPEREFRESH);
  }
}
