/*
 * Declares the view fields and the vm variable of fragment_file_choice's data binding; the
 * concrete subclass does the binding work and implements setVm. inflate goes through the data
 * binding library, which picks the concrete class registered for this layout and fills these
 * fields from the inflated views.
 */
package com.rentedex.lib_filechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentedex.lib_filechooser.FileChoiceFragment;
import com.rentedex.lib_filechooser.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;

/**
 * Data binding of fragment_file_choice: the source menu (llTop, shown with its dim layer v while
 * vm.showTop is true), the name search (shown for files only) and the list.
 */
public abstract class FragmentFileChoiceBinding extends ViewDataBinding {
  @NonNull
  public final EditText etSearch;
  @NonNull
  public final LinearLayout llTop;
  @NonNull
  public final RecyclerView rv;
  @NonNull
  public final TitledLinearLayout titleLL;
  @NonNull
  public final TextView tvAlbum;
  @NonNull
  public final TextView tvChatFile;
  @NonNull
  public final TextView tvCollectionFile;
  @NonNull
  public final TextView tvPhoneFile;
  @NonNull
  public final View v;

  /**
   * Assigned by setVm in the subclass, which also schedules a rebind; getVm returns it as last
   * set.
   */
  @Nullable
  protected FileChoiceFragment.VM mVm;

  /**
   * The view fields are final and set once; _localFieldCount tells the base class how many
   * observable fields the subclass tracks.
   */
  protected FragmentFileChoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etSearch, LinearLayout llTop, RecyclerView rv, TitledLinearLayout titleLL,
      TextView tvAlbum, TextView tvChatFile, TextView tvCollectionFile, TextView tvPhoneFile, View v) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.llTop = llTop;
    this.rv = rv;
    this.titleLL = titleLL;
    this.tvAlbum = tvAlbum;
    this.tvChatFile = tvChatFile;
    this.tvCollectionFile = tvCollectionFile;
    this.tvPhoneFile = tvPhoneFile;
    this.v = v;
  }

  public abstract void setVm(@Nullable FileChoiceFragment.VM vm);

  @Nullable
  public FileChoiceFragment.VM getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentFileChoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root and attachToRoot pass straight to the library, with the default binding component.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_file_choice, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
