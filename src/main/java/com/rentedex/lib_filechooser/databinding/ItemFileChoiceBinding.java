/*
 * Abstract data binding for one file row. It holds the five views found in item_file_choice and
 * the bound FileData. ItemFileChoiceBindingImpl implements setVm and writes the views. inflate
 * goes through the data-binding framework, which builds the concrete binding for this layout.
 */
package com.rentedex.lib_filechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentedex.lib_filechooser.FileChoiceFragment;
import com.rentedex.lib_filechooser.R;

/** Data binding of item_file_choice: one file row (check box, icon, name, description, open). */
public abstract class ItemFileChoiceBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cb;
  @NonNull
  public final FrameLayout flOpen;
  @NonNull
  public final ImageView ivFile;
  @NonNull
  public final TextView tvDesc;
  @NonNull
  public final TextView tvName;

  /**
   * Last value passed to setVm. It stays null until one is set, and then the row's texts are bound
   * as null.
   */
  @Nullable
  protected FileChoiceFragment.FileData mVm;

  protected ItemFileChoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cb, FrameLayout flOpen, ImageView ivFile, TextView tvDesc, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cb = cb;
    this.flOpen = flOpen;
    this.ivFile = ivFile;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
  }

  public abstract void setVm(@Nullable FileChoiceFragment.FileData vm);

  @Nullable
  public FileChoiceFragment.FileData getVm() {
    return mVm;
  }

  @NonNull
  public static ItemFileChoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot is handed to the inflater itself, so here the root is attached during inflation
    // rather than through a later addView.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_file_choice, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
