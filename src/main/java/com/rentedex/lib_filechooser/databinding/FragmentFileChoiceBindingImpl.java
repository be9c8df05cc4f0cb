/*
 * Keeps one dirty-flag word recording what changed since the last bind: setVm, a change in either
 * observed LiveData or invalidateAll each sets a bit and requests a rebind. executeBindings then
 * takes and clears the flags under the lock and refreshes only the views whose bits are set.
 */
package com.rentedex.lib_filechooser.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.rentedex.lib_filechooser.BR;
import com.rentedex.lib_filechooser.FileChoiceFragment;
import com.rentedex.lib_filechooser.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;

/**
 * Binds vm.showTop to the visibility of the source menu and its dim layer, and vm.type to the
 * search box, which shows only for files (type 0).
 */
public class FragmentFileChoiceBindingImpl extends FragmentFileChoiceBinding {
  /**
   * Views without binding expressions are found by id and stored at these slots of the bindings
   * array; the others, slots 0 to 3, are located by their binding tags.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.rv, 4);
    sViewsWithIds.put(R.id.tvChatFile, 5);
    sViewsWithIds.put(R.id.tvCollectionFile, 6);
    sViewsWithIds.put(R.id.tvAlbum, 7);
    sViewsWithIds.put(R.id.tvPhoneFile, 8);
  }

  // dirty flags: 0x1 vm.showTop, 0x2 vm.type, 0x4 vm, 0x8 all
  private long mDirtyFlags = -1;

  public FragmentFileChoiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private FragmentFileChoiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 2,
        (EditText) bindings[1],
        (LinearLayout) bindings[3],
        (RecyclerView) bindings[4],
        (TitledLinearLayout) bindings[0],
        (TextView) bindings[7],
        (TextView) bindings[5],
        (TextView) bindings[6],
        (TextView) bindings[8],
        (View) bindings[2]);
    this.etSearch.setTag(null);
    this.llTop.setTag(null);
    this.titleLL.setTag(null);
    this.v.setTag(null);
    setRootTag(root);
    // Initial state: flag 0x8 marks everything dirty, so the first executeBindings sets every
    // visibility.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x8L;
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
      setVm((FileChoiceFragment.VM) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setVm(@Nullable FileChoiceFragment.VM vm) {
    this.mVm = vm;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only whole-object changes of local fields 0 and 1 count; 0 is showTop and 1 is type,
    // matching the registration slots in executeBindings.
    if (fieldId != BR._all || localFieldId > 1) {
      return false;
    }
    synchronized (this) {
      mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // Flags are read and reset together, so a change arriving during the bind sets a fresh bit
      // for the next pass instead of being lost.
      mDirtyFlags = 0;
    }
    FileChoiceFragment.VM vm = mVm;
    // Mask 0xd is 0x1, 0x4 and 0x8: a showTop change, a new vm or a full invalidate. A type change
    // alone (0x2) skips this block, and a showTop change alone skips the next one, whose mask 0xe
    // excludes 0x1.
    if ((dirtyFlags & 0xdL) != 0) {
      MutableLiveData<Boolean> showTop = vm != null ? vm.getShowTop() : null;
      // Moves observation to the current vm's LiveData, or drops it when vm is null.
      updateLiveDataRegistration(0, showTop);
      // A null vm, null LiveData or null value unboxes to false, hiding the menu and the dim layer
      // together.
      int visibility = safeUnbox(showTop != null ? showTop.getValue() : null) ? View.VISIBLE : View.GONE;
      this.llTop.setVisibility(visibility);
      this.v.setVisibility(visibility);
    }
    if ((dirtyFlags & 0xeL) != 0) {
      MutableLiveData<Integer> type = vm != null ? vm.getType() : null;
      updateLiveDataRegistration(1, type);
      Integer value = type != null ? type.getValue() : null;
      this.etSearch.setVisibility(value == null || value == FileChoiceFragment.FileData.FILE ? View.VISIBLE : View.GONE);
    }
  }
}
