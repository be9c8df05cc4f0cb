/*
 * Fills one saved-server row from its view model and keeps it current. setVm registers the model
 * as observed field 0, marks everything dirty and asks for a rebind. Later notifications from the
 * model come back through onFieldChange, and executeBindings copies the selection and address into
 * the views.
 */
package com.rentedex.a9.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.rentedex.a9.BR;
import com.rentedex.a9.R;
import com.rentedex.a9.server.ServerItemVM;

/** The box follows vm.selected (the VM notifies BR.selected); the text shows the server's address. */
public class LayoutServerItemBindingImpl extends LayoutServerItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Views with ids but no binding expression get fixed slots 3 to 5 in the bindings array; slots
    // 1 and 2 are the tagged checkbox and address.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.content, 3);
    sViewsWithIds.put(R.id.showDetail, 4);
    sViewsWithIds.put(R.id.remove, 5);
  }

  private long mDirtyFlags = -1;

  public LayoutServerItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private LayoutServerItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 1 is the count of observed objects: the view model at local field 0.
    super(bindingComponent, root, 1
        , (android.widget.CheckBox) bindings[1]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.ImageView) bindings[4]
        , (com.rentedex.lib_view_style.view.other.SureClickTextView) bindings[5]);
    this.checkbox.setTag(null);
    this.address.setTag(null);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = -1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.vm == variableId) {
      setVm((ServerItemVM) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setVm(@Nullable ServerItemVM vm) {
    // Registering moves the listener from any previous model to this one, so a replaced model no
    // longer triggers rebinds.
    updateRegistration(0, vm);
    this.mVm = vm;
    synchronized (this) {
      mDirtyFlags = -1;
    }
    notifyPropertyChanged(BR.vm);
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Field 0 is the view model, so any property change on it marks all bindings dirty, and
    // returning true asks for a rebind.
    if (localFieldId == 0) {
      synchronized (this) {
        mDirtyFlags = -1;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    ServerItemVM vm = mVm;
    // A null model leaves the box unchecked and the address empty.
    checkbox.setChecked(vm != null && vm.getSelected());
    address.setText(vm == null ? null : vm.getServerInfo().getServerUrl());
  }
}
