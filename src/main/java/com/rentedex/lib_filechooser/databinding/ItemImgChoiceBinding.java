/*
 * Abstract data binding for one album cell. It holds the picture, the play-time text, the check
 * box, the cell-wide layer v and the bound FileData. ItemImgChoiceBindingImpl implements setVm and
 * writes the views.
 */
package com.rentedex.lib_filechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentedex.lib_filechooser.FileChoiceFragment;
import com.rentedex.lib_filechooser.R;

/** Data binding of item_img_choice: one album cell (picture, video length, check box, full layer v). */
public abstract class ItemImgChoiceBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cb;
  @NonNull
  public final ImageView iv;
  @NonNull
  public final TextView tvTime;
  @NonNull
  public final View v;

  /**
   * Set only by the subclass's setVm; getVm returns it unchanged.
   */
  @Nullable
  protected FileChoiceFragment.FileData mVm;

  protected ItemImgChoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cb, ImageView iv, TextView tvTime, View v) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cb = cb;
    this.iv = iv;
    this.tvTime = tvTime;
    this.v = v;
  }

  public abstract void setVm(@Nullable FileChoiceFragment.FileData vm);

  @Nullable
  public FileChoiceFragment.FileData getVm() {
    return mVm;
  }

  @NonNull
  public static ItemImgChoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Builds the view tree through the data-binding framework; attachToRoot is applied by the
    // inflater itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_img_choice, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
