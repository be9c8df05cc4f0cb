// Stands in for the unserved androidx.databinding runtime (ViewDataBinding).
package androidx.databinding;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import java.lang.ref.WeakReference;

/**
 * Base of the generated *Binding classes. It finds the layout's views by their binding tags and
 * ids, watches the Observable and LiveData fields that the bindings read, and runs the subclass's
 * executeBindings on the main thread whenever one of them changes.
 */
public abstract class ViewDataBinding extends BaseObservable implements ViewBinding {
  /**
   * View tag key under which a root view holds its binding. View.setTag(int, Object) takes any key
   * of an app package (top byte 0x7f); type byte 0xff is never handed out by aapt.
   */
  private static final int BINDING_TAG_KEY = 0x7fff0001;

  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  /** Runs the pending rebind of a root that was detached when the change came. */
  private static final View.OnAttachStateChangeListener ROOT_REATTACHED = new View.OnAttachStateChangeListener() {
    @Override
    public void onViewAttachedToWindow(View root) {
      root.removeOnAttachStateChangeListener(this);
      ViewDataBinding binding = getBinding(root);
      if (binding != null) {
        binding.mRebindRunnable.run();
      }
    }

    @Override
    public void onViewDetachedFromWindow(View root) {
    }
  };

  protected final DataBindingComponent mBindingComponent;
  private final View mRoot;
  private final FieldListener[] mLocalFieldObservers;
  private final Runnable mRebindRunnable;
  private final LifecycleEventObserver mOnStart;
  private boolean mPendingRebind;
  private boolean mIsExecutingPendingBindings;
  private boolean mRegistering;
  private LifecycleOwner mLifecycleOwner;

  protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
    mBindingComponent = (DataBindingComponent) bindingComponent;
    mRoot = root;
    mLocalFieldObservers = new FieldListener[localFieldCount];
    mRebindRunnable = () -> {
      synchronized (this) {
        mPendingRebind = false;
      }
      if (!mRoot.isAttachedToWindow()) {
        mRoot.removeOnAttachStateChangeListener(ROOT_REATTACHED);
        mRoot.addOnAttachStateChangeListener(ROOT_REATTACHED);
        return;
      }
      executePendingBindings();
    };
    mOnStart = (source, event) -> {
      if (event == Lifecycle.Event.ON_START) {
        executePendingBindings();
      }
    };
  }

  /** Called when a watched field changes; returns true when that calls for a rebind. */
  protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

  /** Marks every binding dirty and requests a rebind. */
  public abstract void invalidateAll();

  public abstract boolean hasPendingBindings();

  /** Sets the layout variable with this BR id; false when the layout has no such variable. */
  public abstract boolean setVariable(int variableId, @Nullable Object value);

  /** Writes the dirty bindings into the views. */
  protected abstract void executeBindings();

  @NonNull
  @Override
  public View getRoot() {
    return mRoot;
  }

  @Nullable
  public LifecycleOwner getLifecycleOwner() {
    return mLifecycleOwner;
  }

  /**
   * LiveData fields are observed only while an owner is set, and rebinds wait until it is started.
   */
  public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
    if (mLifecycleOwner == owner) {
      return;
    }
    if (mLifecycleOwner != null) {
      mLifecycleOwner.getLifecycle().removeObserver(mOnStart);
    }
    mLifecycleOwner = owner;
    if (owner != null) {
      owner.getLifecycle().addObserver(mOnStart);
    }
    for (FieldListener listener : mLocalFieldObservers) {
      if (listener != null && listener.mTarget instanceof LiveData) {
        listener.stop();
        listener.start(owner);
      }
    }
  }

  /** Runs the pending bindings now, on the calling (main) thread. */
  public void executePendingBindings() {
    if (mIsExecutingPendingBindings) {
      requestRebind();
      return;
    }
    if (!hasPendingBindings()) {
      return;
    }
    mIsExecutingPendingBindings = true;
    try {
      executeBindings();
    } finally {
      mIsExecutingPendingBindings = false;
    }
  }

  /** Schedules executePendingBindings on the main thread, once, while the owner is started. */
  protected void requestRebind() {
    if (mLifecycleOwner != null
        && !mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
      return;
    }
    synchronized (this) {
      if (mPendingRebind) {
        return;
      }
      mPendingRebind = true;
    }
    MAIN.post(mRebindRunnable);
  }

  /** Marks the root as bound to this binding (DataBindingUtil.getBinding reads it back). */
  protected void setRootTag(View view) {
    view.setTag(BINDING_TAG_KEY, this);
  }

  static ViewDataBinding getBinding(View view) {
    Object binding = view == null ? null : view.getTag(BINDING_TAG_KEY);
    return binding instanceof ViewDataBinding ? (ViewDataBinding) binding : null;
  }

  /** Watches an Observable field (ObservableBoolean, BaseObservable) in this local slot. */
  protected boolean updateRegistration(int localFieldId, Observable observable) {
    return updateFieldRegistration(localFieldId, observable);
  }

  /** Watches a LiveData field in this local slot; it is observed through the lifecycle owner. */
  protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
    return updateFieldRegistration(localFieldId, observable);
  }

  private boolean updateFieldRegistration(int localFieldId, Object observable) {
    FieldListener listener = mLocalFieldObservers[localFieldId];
    if (listener != null) {
      if (listener.mTarget == observable) {
        return false;
      }
      listener.stop();
      mLocalFieldObservers[localFieldId] = null;
    }
    if (observable == null) {
      return listener != null;
    }
    listener = new FieldListener(this, localFieldId, observable);
    mLocalFieldObservers[localFieldId] = listener;
    // Observing LiveData hands over its current value at once; executeBindings has just read it.
    mRegistering = true;
    try {
      listener.start(mLifecycleOwner);
    } finally {
      mRegistering = false;
    }
    return true;
  }

  private void handleFieldChange(int localFieldId, Object object, int fieldId) {
    if (!mRegistering && onFieldChange(localFieldId, object, fieldId)) {
      requestRebind();
    }
  }

  /** Fills an array with the layout's views: root by "layout/..._N", others by "binding_N" or id. */
  protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
      IncludedLayouts includes, SparseIntArray viewsWithIds) {
    Object[] bindings = new Object[numBindings];
    mapBindings(root, bindings, viewsWithIds, true);
    return bindings;
  }

  private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
    if (getBinding(view) != null) {
      return; // already bound: its views belong to that binding
    }
    Object tag = view.getTag();
    String name = tag instanceof String ? (String) tag : null;
    int index = -1;
    if (name != null && isRoot && name.startsWith("layout")) {
      index = tagIndex(name, name.lastIndexOf('_') + 1);
    } else if (name != null && name.startsWith("binding_")) {
      index = tagIndex(name, "binding_".length());
    }
    if (index < 0 && viewsWithIds != null && view.getId() > 0) {
      index = viewsWithIds.get(view.getId(), -1);
    }
    if (index >= 0 && bindings[index] == null) {
      bindings[index] = view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0, n = group.getChildCount(); i < n; i++) {
        mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
      }
    }
  }

  private static int tagIndex(String tag, int start) {
    try {
      return Integer.parseInt(tag.substring(start));
    } catch (NumberFormatException notIndexed) {
      return -1;
    }
  }

  protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
    return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
  }

  protected static <T extends ViewDataBinding> T inflateInternal(@NonNull LayoutInflater inflater, int layoutId,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) bindingComponent);
  }

  protected static int getBuildSdkInt() {
    return Build.VERSION.SDK_INT;
  }

  protected static int getColorFromResource(View view, int resourceId) {
    return view.getContext().getColor(resourceId);
  }

  protected static int safeUnbox(Integer boxed) {
    return boxed == null ? 0 : boxed;
  }

  protected static boolean safeUnbox(Boolean boxed) {
    return boxed != null && boxed;
  }

  protected static float safeUnbox(Float boxed) {
    return boxed == null ? 0f : boxed;
  }

  /** Layouts included with a binding of their own; no committed layout has any, so it stays empty. */
  public static class IncludedLayouts {
  }

  /** Watches one local field (an Observable or a LiveData) for its binding, which it holds weakly. */
  private static final class FieldListener extends Observable.OnPropertyChangedCallback implements Observer<Object> {
    private final WeakReference<ViewDataBinding> mBinding;
    private final int mLocalFieldId;
    final Object mTarget;

    FieldListener(ViewDataBinding binding, int localFieldId, Object target) {
      mBinding = new WeakReference<>(binding);
      mLocalFieldId = localFieldId;
      mTarget = target;
    }

    @SuppressWarnings("unchecked")
    void start(LifecycleOwner owner) {
      if (mTarget instanceof Observable) {
        ((Observable) mTarget).addOnPropertyChangedCallback(this);
      } else if (owner != null) {
        ((LiveData<Object>) mTarget).observe(owner, this);
      }
    }

    void stop() {
      if (mTarget instanceof Observable) {
        ((Observable) mTarget).removeOnPropertyChangedCallback(this);
      } else {
        ((LiveData<?>) mTarget).removeObserver(this);
      }
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
      changed(propertyId);
    }

    @Override
    public void onChanged(Object value) {
      changed(0);
    }

    private void changed(int fieldId) {
      ViewDataBinding binding = mBinding.get();
      if (binding == null) {
        stop();
      } else {
        binding.handleFieldChange(mLocalFieldId, mTarget, fieldId);
      }
    }
  }
}
