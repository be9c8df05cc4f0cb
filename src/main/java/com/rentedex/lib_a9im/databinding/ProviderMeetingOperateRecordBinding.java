/*
 * Binds the provider_meeting_operate_record layout, whose root is itself a TextView with no child
 * views to look up. inflate creates it and bind only checks for null and casts the root.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentedex.lib_a9im.R;

/**
 * Binding for provider_meeting_operate_record. Every view field is required, so bind either returns a complete binding or throws.
 */
public final class ProviderMeetingOperateRecordBinding implements ViewBinding {
  /**
   * The whole layout is this one TextView, so getRoot is also the view callers write text into.
   */
  @NonNull
  private final TextView rootView;

  private ProviderMeetingOperateRecordBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderMeetingOperateRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderMeetingOperateRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only. Attaching happens below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.provider_meeting_operate_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderMeetingOperateRecordBinding bind(@NonNull View rootView) {
    // With no children to resolve, the only failure checks are this explicit null test and the
    // cast below, which throws ClassCastException for a non-TextView root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ProviderMeetingOperateRecordBinding((TextView) rootView);
  }
}
