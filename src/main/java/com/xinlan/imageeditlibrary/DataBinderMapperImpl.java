/*
 * Resolves layout ids and root-view tags to bindings for fragment_edit_image, the only layout it
 * knows. getDataBinder checks the root's tag before it builds FragmentEditImageBindingImpl,
 * getLayoutId maps the same tag back to the layout, and convertBrIdToString names the BR ids.
 */
package com.xinlan.imageeditlibrary;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xinlan.imageeditlibrary.databinding.FragmentEditImageBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps this module's one data-binding layout, fragment_edit_image, to its binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any other layout gets null, not an exception.
    if (layoutId != R.layout.fragment_edit_image) {
      return null;
    }
    Object tag = view.getTag();
    // A root without a tag cannot be matched, so it is rejected with an exception rather than
    // null.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if ("layout/fragment_edit_image_0".equals(tag)) {
      return new FragmentEditImageBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for fragment_edit_image is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Bindings spanning several root views are not provided; this always returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Unknown tags map to 0.
    return "layout/fragment_edit_image_0".equals(tag) ? R.layout.fragment_edit_image : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return localId == BR._all ? "_all" : localId == BR.eh ? "eh" : localId == BR.vm ? "vm" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // No dependent mappers; each call returns a new empty list.
    return new ArrayList<>();
  }
}
