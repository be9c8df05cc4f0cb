/*
 * Declares the data-binding holder for the group authority layout: public references to its rows,
 * its seven permission switches and its title root, plus the bound view model. The concrete
 * subclass supplies setVm and the code that copies view-model state into these views. Each static
 * factory here ends in ViewDataBinding, using R.layout.fragment_group_authority_judgment.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_a9im.activity.GroupAuthorityJudgmentFragment;
import com.rentedex.lib_titlebar.TitledLinearLayout;

public abstract class FragmentGroupAuthorityJudgmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final LinearLayout llAtAll;

  @NonNull
  public final LinearLayout llNewEnter;

  @NonNull
  public final LinearLayout llQuitEnter;

  @NonNull
  public final SwitchCompat svAdd;

  @NonNull
  public final SwitchCompat svDownload;

  @NonNull
  public final SwitchCompat svDownloadVisitor;

  @NonNull
  public final SwitchCompat svHistory;

  @NonNull
  public final SwitchCompat svTab;

  @NonNull
  public final SwitchCompat svUpload;

  @NonNull
  public final SwitchCompat svUploadVisitor;

  @NonNull
  public final TitledLinearLayout titleLl;

  /**
   * Read by getVm and written by the subclass's setVm; it stays null until a view model is set,
   * and null is an allowed value.
   */
  @Bindable
  protected GroupAuthorityJudgmentFragment.VM mVm;

  /**
   * _localFieldCount is handed to ViewDataBinding unchanged; the subclass passes the number of
   * observables it registers.
   */
  public FragmentGroupAuthorityJudgmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout ll, LinearLayout ll1, LinearLayout ll2,
      LinearLayout llAtAll, LinearLayout llNewEnter, LinearLayout llQuitEnter,
      SwitchCompat svAdd, SwitchCompat svDownload, SwitchCompat svDownloadVisitor,
      SwitchCompat svHistory, SwitchCompat svTab, SwitchCompat svUpload,
      SwitchCompat svUploadVisitor, TitledLinearLayout titleLl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ll = ll;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.llAtAll = llAtAll;
    this.llNewEnter = llNewEnter;
    this.llQuitEnter = llQuitEnter;
    this.svAdd = svAdd;
    this.svDownload = svDownload;
    this.svDownloadVisitor = svDownloadVisitor;
    this.svHistory = svHistory;
    this.svTab = svTab;
    this.svUpload = svUpload;
    this.svUploadVisitor = svUploadVisitor;
    this.titleLl = titleLl;
  }

  /**
   * Implementations store the model and must also schedule a rebind so the views reflect it.
   */
  public abstract void setVm(@Nullable GroupAuthorityJudgmentFragment.VM vm);

  @Nullable
  public GroupAuthorityJudgmentFragment.VM getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentGroupAuthorityJudgmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated inflate overloads and bind(View) supply DataBindingUtil's default
    // component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentGroupAuthorityJudgmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentGroupAuthorityJudgmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGroupAuthorityJudgmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by ID and binds it. attachToRoot is forwarded unchanged,
    // and root may be null only when attachToRoot is false.
    return ViewDataBinding.<FragmentGroupAuthorityJudgmentBinding>inflateInternal(inflater, R.layout.fragment_group_authority_judgment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentGroupAuthorityJudgmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentGroupAuthorityJudgmentBinding>inflateInternal(inflater, R.layout.fragment_group_authority_judgment, null, false, component);
  }

  @NonNull
  @Deprecated
  public static FragmentGroupAuthorityJudgmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the base bind returns ViewDataBinding; the binding is resolved
    // from the layout ID passed here.
    return (FragmentGroupAuthorityJudgmentBinding)bind(component, view, R.layout.fragment_group_authority_judgment);
  }
}
