/*
 * Abstract data-binding holder for the dialog_clock layout. It keeps public references to seven
 * views of that layout and offers static bind and inflate entry points. The short overloads fill
 * in DataBindingUtil's default component and forward to the deprecated overloads. Those call
 * ViewDataBinding.bind or inflateInternal with R.layout.dialog_clock and cast the result to this
 * type. DialogClockBindingImpl is the subclass that supplies the views to the constructor.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentedex.lib_a9im.R;

public abstract class DialogClockBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llClock;

  @NonNull
  public final TextView tvIGotIt;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvViewClockingResults;

  /**
   * Hands the component, root and local field count to ViewDataBinding and then stores each view.
   * DialogClockBindingImpl passes 0 as the count, which fits its onFieldChange that reacts to no
   * field.
   */
  public DialogClockBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, ImageView ivLogo, LinearLayout llClock, TextView tvIGotIt,
      TextView tvTime, TextView tvTitle, TextView tvViewClockingResults) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.ivLogo = ivLogo;
    this.llClock = llClock;
    this.tvIGotIt = tvIGotIt;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvViewClockingResults = tvViewClockingResults;
  }

  @NonNull
  public static DialogClockBinding bind(@NonNull View view) {
    // The default component is whatever DataBindingUtil.setDefaultComponent last stored, and null
    // if it was never called.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogClockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards attachToRoot unchanged, so the runtime adds the new root to root only when it is
    // true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogClockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogClockBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated dialog_clock layout so that the runtime resolves a
    // binding this cast accepts.
    return (DialogClockBinding)bind(component, view, R.layout.dialog_clock);
  }

  @Deprecated
  public static DialogClockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and binding happen in one step here: inflateInternal builds the tree from
    // dialog_clock and returns the binding for its root.
    return (DialogClockBinding)inflateInternal(inflater, R.layout.dialog_clock, root, attachToRoot, component);
  }

  @Deprecated
  public static DialogClockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false inflates the tree detached, so the caller must add the root
    // to a container.
    return (DialogClockBinding)inflateInternal(inflater, R.layout.dialog_clock, null, false, component);
  }
}
