/*
 * Maps layout resource ids to binding objects for data binding; only myfox_sdk_fragment_video is
 * known here. A view of that layout must carry the exact expected tag, otherwise an exception is
 * thrown. Any other layout id yields null, and collectDependencies lists the mappers of the other
 * modules.
 */
package com.lorvivik.protect.sdk;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvivik.protect.sdk.databinding.MyfoxSdkFragmentVideoBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Must be positive, because SparseIntArray.get returns 0 for absent keys and 0 means unknown.
   */
  private static final int LAYOUT_MYFOXSDKFRAGMENTVIDEO = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.myfox_sdk_fragment_video, LAYOUT_MYFOXSDKFRAGMENTVIDEO);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.lorvivik.protect.components.DataBinderMapperImpl());
    result.add(new com.lorvivik.protect.templates.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Unknown layout ids come back as 0 and fall through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MYFOXSDKFRAGMENTVIDEO: {
          // Tag must match this exact string; a tagged view with any other tag throws
          // IllegalArgumentException.
          if ("layout/myfox_sdk_fragment_video_0".equals(tag)) {
            return new MyfoxSdkFragmentVideoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for myfox_sdk_fragment_video is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Missing tags map to 0, like a null tag.
    Integer tmpVal = (Integer) BindingLayouts.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for ids not present in the table.
    String tmpVal = (String) BindingVariables.variableNames.get(localId);
    return tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Returns null for every input; the only effect is the exception when a known layout's first
    // view is untagged.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
