/*
 * Gives typed access to the fragment_join_meeting layout's views and its JoinMeetingFragment.VM
 * variable through the data binding library rather than plain lookups. The views arrive already
 * resolved through the constructor, so this class does no child search or missing-view check of
 * its own. The inflate overloads all end in ViewDataBinding.inflateInternal with this layout ID,
 * and bind casts what the library returns; overloads without a component argument supply
 * DataBindingUtil's default component. setVm is abstract, so a concrete subclass supplies how the
 * variable is stored.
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

import com.rentedex.im.fragment.JoinMeetingFragment;
import com.rentedex.lib_a9im.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;
import com.rentedex.lib_view_style.view.dialog.ClearAbleEditText;

public abstract class FragmentJoinMeetingBinding extends ViewDataBinding {
  @NonNull
  public final TextView btCancel;

  @NonNull
  public final TextView btSure;

  @NonNull
  public final ImageView ivID;

  @NonNull
  public final ImageView ivName;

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
  public final ClearAbleEditText tvID;

  @NonNull
  public final TextView tvName;

  /**
   * getVm returns this field as is, so it is null until something assigns it.
   */
  @Bindable
  protected JoinMeetingFragment.VM mVm;

  public FragmentJoinMeetingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btCancel, TextView btSure, ImageView ivID, ImageView ivName, LinearLayout ll,
      LinearLayout ll1, SwitchCompat svCamera, SwitchCompat svMic, TitledLinearLayout titleLl,
      ClearAbleEditText tvID, TextView tvName) {
    // The binding component, root and local field count go to ViewDataBinding before the view
    // fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.btCancel = btCancel;
    this.btSure = btSure;
    this.ivID = ivID;
    this.ivName = ivName;
    this.ll = ll;
    this.ll1 = ll1;
    this.svCamera = svCamera;
    this.svMic = svMic;
    this.titleLl = titleLl;
    this.tvID = tvID;
    this.tvName = tvName;
  }

  public abstract void setVm(@Nullable JoinMeetingFragment.VM vm);

  @Nullable
  public JoinMeetingFragment.VM getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentJoinMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentJoinMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Routes to the deprecated four-argument overload, filling in DataBindingUtil's default
    // component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentJoinMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentJoinMeetingBinding>inflateInternal(inflater, R.layout.fragment_join_meeting, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragmentJoinMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above with no parent and no attachment.
    return ViewDataBinding.<FragmentJoinMeetingBinding>inflateInternal(inflater, R.layout.fragment_join_meeting, null, false, component);
  }

  public static FragmentJoinMeetingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentJoinMeetingBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout ID passed here selects this layout's binding, and the cast assumes the library
    // returns one of this type.
    return (FragmentJoinMeetingBinding)bind(component, view, R.layout.fragment_join_meeting);
  }
}
