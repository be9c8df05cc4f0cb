/*
 * Declares the typed view fields and the vm variable for the fragment_amap_preview data binding
 * layout. setVm and the binding logic are left to a subclass such as
 * FragmentAmapPreviewBindingImpl. The static inflate and bind methods create instances through the
 * data binding runtime for that layout id. The overloads without a component pass
 * DataBindingUtil's default component to the deprecated overloads that take one.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.amap.api.maps.MapView;
import com.rentedex.lib_a9im.R;
import com.rentedex.lib_a9im.activity.AmapViewModel;

public abstract class FragmentAmapPreviewBinding extends ViewDataBinding {
  @NonNull
  public final MapView amap;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final ImageView myLocation;

  @NonNull
  public final ImageView navigate;

  @NonNull
  public final LinearLayout title;

  @Bindable
  protected AmapViewModel mVm;

  public FragmentAmapPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MapView amap, ImageView ivBack, ImageView ivMore, LinearLayout llBottom,
      ImageView myLocation, ImageView navigate, LinearLayout title) {
    // _localFieldCount tells the base class how many observable fields the binding tracks; the
    // subclass passes 1.
    super(_bindingComponent, _root, _localFieldCount);
    this.amap = amap;
    this.ivBack = ivBack;
    this.ivMore = ivMore;
    this.llBottom = llBottom;
    this.myLocation = myLocation;
    this.navigate = navigate;
    this.title = title;
  }

  public abstract void setVm(@Nullable AmapViewModel vm);

  @Nullable
  public AmapViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentAmapPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAmapPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAmapPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding, attaching to root only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentAmapPreviewBinding>inflateInternal(inflater, R.layout.fragment_amap_preview, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentAmapPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAmapPreviewBinding>inflateInternal(inflater, R.layout.fragment_amap_preview, null, false, component);
  }

  public static FragmentAmapPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAmapPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's static bind with this layout id and casts the result back to
    // this type.
    return (FragmentAmapPreviewBinding)bind(component, view, R.layout.fragment_amap_preview);
  }
}
