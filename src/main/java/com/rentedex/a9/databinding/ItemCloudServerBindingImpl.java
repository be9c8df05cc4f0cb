/*
 * Keeps the two text views of one cloud server row in step with the bound item. setItem or
 * setVariable stores the item, marks everything dirty and asks for a rebind. The binding framework
 * then calls executeBindings, which clears the dirty mark and copies the name and address across.
 */
package com.rentedex.a9.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.rentedex.a9.BR;
import com.rentedex.lib_db.entity.NetModel;

/** Shows the cloud server's enterprise name and address in the two text views of item_cloud_server. */
public class ItemCloudServerBindingImpl extends ItemCloudServerBinding {
  @NonNull
  private final TextView mboundView1;
  @NonNull
  private final TextView mboundView2;
  /**
   * -1 sets every bit, meaning all bindings are stale; 0 means nothing is pending.
   */
  private long mDirtyFlags = -1;

  public ItemCloudServerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The layout maps to three views: index 0 is the root, and indexes 1 and 2 are the two text
    // views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
  }

  private ItemCloudServerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    mboundView1 = (TextView) bindings[1];
    mboundView1.setTag(null);
    mboundView2 = (TextView) bindings[2];
    mboundView2.setTag(null);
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
    if (BR.item == variableId) {
      setItem((NetModel.CloudServer) variable);
      return true;
    }
    // Any other variable id is not part of this layout, and false tells the caller it was ignored.
    return false;
  }

  @Override
  public void setItem(@Nullable NetModel.CloudServer item) {
    this.mItem = item;
    synchronized (this) {
      mDirtyFlags = -1;
    }
    notifyPropertyChanged(BR.item);
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered here, so a change inside the item never triggers a
    // rebind; only setItem does.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    NetModel.CloudServer item = mItem;
    mboundView1.setText(item == null ? null : item.getEnterpriseName());
    mboundView2.setText(item == null ? null : item.getEnterpriseUrl());
  }
}
