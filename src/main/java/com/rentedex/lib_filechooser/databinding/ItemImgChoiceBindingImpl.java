/*
 * setVm stores the FileData, sets dirty bit 0x1 and schedules a rebind. executeBindings then loads
 * the file at localPath into iv, centre-cropped, and sets tvTime's text and visibility. The dirty
 * flags are read and cleared under the instance lock. cb and v are located but never written here.
 */
package com.rentedex.lib_filechooser.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.bumptech.glide.Glide;
import com.rentedex.lib_filechooser.BR;
import com.rentedex.lib_filechooser.FileChoiceFragment;
import com.rentedex.lib_filechooser.R;

/** Loads vm.localPath into iv and shows vm.showPlayTime on videos only. */
public class ItemImgChoiceBindingImpl extends ItemImgChoiceBinding {
  /**
   * cb and v take slots 3 and 4. Slots 0 to 2 hold the root, iv and tvTime, which mapBindings
   * locates by their binding tags.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.cb, 3);
    sViewsWithIds.put(R.id.v, 4);
  }

  // dirty flags: 0x1 vm, 0x2 all
  private long mDirtyFlags = -1;

  public ItemImgChoiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private ItemImgChoiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (CheckBox) bindings[3],
        (ImageView) bindings[1],
        (TextView) bindings[2],
        (View) bindings[4]);
    ((View) bindings[0]).setTag(null);
    this.iv.setTag(null);
    this.tvTime.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns 0x2 outright, so the first pass after construction loads the image and sets tvTime
      // even if vm is never set.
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
    // Only the vm variable is accepted; false tells the caller the id is not a variable of this
    // layout.
    if (BR.vm == variableId) {
      setVm((FileChoiceFragment.FileData) variable);
      return true;
    }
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
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    FileChoiceFragment.FileData vm = mVm;
    // Either bit triggers the update. After construction the flags are 0x2, and 0x2 & 0x3 = 2, so
    // the views are written with null values when no vm is set.
    if ((dirtyFlags & 0x3L) != 0) {
      Glide.with(this.iv).load(vm != null ? vm.getLocalPath() : null).centerCrop().into(this.iv);
      // A null vm counts as not a video. For example, a picture item gets View.GONE, while its
      // play-time text is still set but not seen.
      boolean video = vm != null && vm.getType() == FileChoiceFragment.FileData.VIDEO;
      this.tvTime.setVisibility(video ? View.VISIBLE : View.GONE);
      this.tvTime.setText(vm != null ? vm.getShowPlayTime() : null);
    }
  }
}
