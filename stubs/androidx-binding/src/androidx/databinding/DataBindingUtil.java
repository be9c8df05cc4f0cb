// Stands in for the unserved androidx.databinding runtime (DataBindingUtil).
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/** Inflates and binds data-binding layouts through the app's merged DataBinderMapperImpl. */
public class DataBindingUtil {
  private static final DataBinderMapper sMapper = new DataBinderMapperImpl();

  private DataBindingUtil() {}

  /** The app sets no default DataBindingComponent, so bindings get none. */
  @Nullable
  public static DataBindingComponent getDefaultComponent() {
    return null;
  }

  /** The binding already made for this root view, or null. */
  @Nullable
  @SuppressWarnings("unchecked")
  public static <T extends ViewDataBinding> T getBinding(View view) {
    return (T) ViewDataBinding.getBinding(view);
  }

  /**
   * Binds a view inflated from a data-binding layout, found by its root tag "layout/name_0"; an
   * already bound view gives its binding back.
   */
  @Nullable
  public static <T extends ViewDataBinding> T bind(View root) {
    T existing = getBinding(root);
    if (existing != null) {
      return existing;
    }
    Object tag = root.getTag();
    if (!(tag instanceof String)) {
      throw new IllegalArgumentException("View is not a binding layout");
    }
    int layoutId = sMapper.getLayoutId((String) tag);
    if (layoutId == 0) {
      throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
    }
    return bind(getDefaultComponent(), root, layoutId);
  }

  @SuppressWarnings("unchecked")
  static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
    return (T) sMapper.getDataBinder(component, root, layoutId);
  }

  @SuppressWarnings("unchecked")
  static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, @Nullable ViewGroup parent,
      boolean attachToParent, DataBindingComponent component) {
    boolean addsToParent = parent != null && attachToParent;
    int before = addsToParent ? parent.getChildCount() : 0;
    View view = inflater.inflate(layoutId, parent, attachToParent);
    if (!addsToParent) {
      return bind(component, view, layoutId);
    }
    // inflate returned the parent: the layout's roots are the children it just added.
    int added = parent.getChildCount() - before;
    if (added == 1) {
      return bind(component, parent.getChildAt(before), layoutId);
    }
    View[] roots = new View[added];
    for (int i = 0; i < added; i++) {
      roots[i] = parent.getChildAt(before + i);
    }
    return (T) sMapper.getDataBinder(component, roots, layoutId);
  }
}
