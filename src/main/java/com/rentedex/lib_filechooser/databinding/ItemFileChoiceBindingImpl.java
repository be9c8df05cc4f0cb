/*
 * setVm stores the FileData, sets dirty bit 0x1, notifies listeners of the vm property and
 * schedules a rebind. executeBindings then copies the display name and description into tvName and
 * tvDesc. mDirtyFlags is the state shared between the setters and the rebind pass, and the
 * instance lock guards it. Of the views, only the two text views are ever written.
 */
package com.rentedex.lib_filechooser.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.rentedex.lib_filechooser.BR;
import com.rentedex.lib_filechooser.FileChoiceFragment;
import com.rentedex.lib_filechooser.R;

/** Writes the row's vm.showName and vm.showDesc into tvName and tvDesc. */
public class ItemFileChoiceBindingImpl extends ItemFileChoiceBinding {
  /**
   * Maps view ids to slots of the bindings array: cb 3, ivFile 4, flOpen 5. Slots 0 to 2 hold the
   * root, tvName and tvDesc, which mapBindings locates by their binding tags.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.cb, 3);
    sViewsWithIds.put(R.id.ivFile, 4);
    sViewsWithIds.put(R.id.flOpen, 5);
  }

  // dirty flags: 0x1 vm, 0x2 all
  private long mDirtyFlags = -1;

  public ItemFileChoiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private ItemFileChoiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (CheckBox) bindings[3],
        (FrameLayout) bindings[5],
        (ImageView) bindings[4],
        (TextView) bindings[2],
        (TextView) bindings[1]);
    ((View) bindings[0]).setTag(null);
    // Clears the tags mapBindings used to locate these views.
    this.tvDesc.setTag(null);
    this.tvName.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns the all-invalid bit 0x2 instead of OR-ing it in, so the next pass rewrites every
      // bound view whether or not vm was ever set.
      mDirtyFlags = 0x2L;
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
      setVm((FileChoiceFragment.FileData) variable);
      return true;
    }
    // Any id other than vm is refused, and false tells the caller this layout has no such
    // variable.
    return false;
  }

  @Override
  public void setVm(@Nullable FileChoiceFragment.FileData vm) {
    this.mVm = vm;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (the local field count is 0), so there are no field
    // changes to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Flags are read and cleared together under the lock, so a flag set during this pass lands
      // in the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    FileChoiceFragment.FileData vm = mVm;
    // Either bit triggers the update. Right after construction the flags are 0x2, and 0x2 & 0x3 =
    // 2, so both texts are written, as null when no vm is set.
    if ((dirtyFlags & 0x3L) != 0) {
      this.tvName.setText(vm != null ? vm.getShowName() : null);
      this.tvDesc.setText(vm != null ? vm.getShowDesc() : null);
    }
  }
}
