// Stands in for the unserved androidx.databinding runtime (the app's generated merging DataBinderMapperImpl).
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Merges the modules' mappers and their dependencies; the first one that knows a layout answers.
 * Module mappers are loaded by name so that this runtime builds before them; one whose module is
 * not in the build is left out.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private final List<DataBinderMapper> mMappers = new ArrayList<>();
  private final Set<Class<?>> mAdded = new HashSet<>();

  DataBinderMapperImpl() {
    addMapper("com.rentedex.a9.DataBinderMapperImpl");
    addMapper("com.rentedex.lib_a9im.DataBinderMapperImpl");
    addMapper("com.rentedex.lib_contact.DataBinderMapperImpl");
    addMapper("com.rentedex.lib_filechooser.DataBinderMapperImpl");
    addMapper("com.rentedex.imageselector.DataBinderMapperImpl");
  }

  private void addMapper(String className) {
    Class<?> type;
    try {
      type = Class.forName(className);
    } catch (ClassNotFoundException notBuilt) {
      return;
    }
    try {
      addMapper((DataBinderMapper) type.getDeclaredConstructor().newInstance());
    } catch (ReflectiveOperationException e) {
      // A mapper class that is present but cannot be constructed stops the whole merged mapper,
      // while a class absent from the build is simply left out.
      throw new IllegalStateException("Cannot create " + className, e);
    }
  }

  private void addMapper(DataBinderMapper mapper) {
    if (mAdded.add(mapper.getClass())) {
      mMappers.add(mapper);
      for (DataBinderMapper dependency : mapper.collectDependencies()) {
        addMapper(dependency);
      }
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    for (DataBinderMapper mapper : mMappers) {
      ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
      if (binding != null) {
        return binding;
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    for (DataBinderMapper mapper : mMappers) {
      ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
      if (binding != null) {
        return binding;
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    for (DataBinderMapper mapper : mMappers) {
      int layoutId = mapper.getLayoutId(tag);
      if (layoutId != 0) {
        return layoutId;
      }
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    for (DataBinderMapper mapper : mMappers) {
      String name = mapper.convertBrIdToString(id);
      if (name != null) {
        return name;
      }
    }
    return null;
  }
}
