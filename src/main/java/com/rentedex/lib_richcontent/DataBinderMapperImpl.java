package com.rentedex.lib_richcontent;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Data-binding mapper of this part, which the mappers of lib_a9im and a9 collect. The part has no data-binding
 * layout (its only binding is a view binding), so it maps none and hands on to the mappers of the parts it uses.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return localId == 0 ? "_all" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rentedex.a9common.DataBinderMapperImpl());
    result.add(new com.rentedex.common.DataBinderMapperImpl());
    result.add(new com.rentedex.imageselector.DataBinderMapperImpl());
    result.add(new com.rentedex.lib_view_style.DataBinderMapperImpl());
    return result;
  }
}
