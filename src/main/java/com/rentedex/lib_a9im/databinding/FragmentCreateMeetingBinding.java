/*
 * Declares the typed view holder for the create-meeting layout: two text views btCancel and
 * btSure, two switches, two text rows with icons and a title bar. It also holds one bindable
 * view-model variable. The class is abstract, so any concrete subclass must implement setVm, while
 * getVm reads the protected field shared with that subclass. The static inflate and bind methods
 * go through ViewDataBinding and fill in DataBindingUtil's default component when none is given.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentedex.im.fragment.CreateMeetingFragment;
import com.rentedex.lib_a9im.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;

public abstract class FragmentCreateMeetingBinding extends ViewDataBinding {
  @NonNull
  public final TextView btCancel;

  @NonNull
  public final TextView btSure;

  @NonNull
  public final ImageView ivName;

  @NonNull
  public final ImageView ivTime;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final SwitchCompat svCamera;

  @NonNull
  public final SwitchCompat svMic;

  @NonNull
  public final TitledLinearLayout titleLl;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @Bindable
  protected CreateMeetingFragment.VM mVm;

  public FragmentCreateMeetingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btCancel, TextView btSure, ImageView ivName, ImageView ivTime,
      LinearLayout ll, LinearLayout ll1, SwitchCompat svCamera, SwitchCompat svMic,
      TitledLinearLayout titleLl, TextView tvName, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCancel = btCancel;
    this.btSure = btSure;
    this.ivName = ivName;
    this.ivTime = ivTime;
    this.ll = ll;
    this.ll1 = ll1;
    this.svCamera = svCamera;
    this.svMic = svMic;
    this.titleLl = titleLl;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  /**
   * Declared abstract, so storing the value and any rebind it triggers depend entirely on the
   * subclass implementation.
   */
  public abstract void setVm(@Nullable CreateMeetingFragment.VM vM);

  @Nullable
  public CreateMeetingFragment.VM getVm() {
    // Returns whatever the subclass last stored, or null if setVm has not run.
    return mVm;
  }

  @NonNull
  public static FragmentCreateMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCreateMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCreateMeetingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCreateMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The short overloads reach here with DataBindingUtil.getDefaultComponent(), so calling this
    // directly differs only in which component is used.
    return ViewDataBinding.<FragmentCreateMeetingBinding>inflateInternal(inflater, R.layout.fragment_create_meeting, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentCreateMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCreateMeetingBinding>inflateInternal(inflater, R.layout.fragment_create_meeting, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentCreateMeetingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Attaches a binding to an already inflated view instead of inflating a new tree. The view
    // must come from fragment_create_meeting for the cast to hold.
    return (FragmentCreateMeetingBinding)bind(component, view, R.layout.fragment_create_meeting);
  }
}
