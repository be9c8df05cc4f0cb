/*
 * Holds typed references to the views of layout_option_dialog: a cancel TextView, a LinearLayout
 * of options, a mask view and the RelativeLayout root. inflate creates the layout and passes its
 * root to bind, which looks up three children by id and fails on the first missing one with a
 * NullPointerException naming it.
 */
package com.rentedex.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.common.R;

public final class LayoutOptionDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final LinearLayout llOptions;

  @NonNull
  public final RelativeLayout rlDialog;

  /**
   * Typed as plain View, so any kind of view with the view_mask id satisfies bind.
   */
  @NonNull
  public final View viewMask;

  private LayoutOptionDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView buttonCancel, @NonNull LinearLayout llOptions,
      @NonNull RelativeLayout rlDialog, @NonNull View viewMask) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.llOptions = llOptions;
    this.rlDialog = rlDialog;
    this.viewMask = viewMask;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_option_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOptionDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_cancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.ll_options;
      LinearLayout llOptions = ViewBindings.findChildViewById(rootView, id);
      if (llOptions == null) {
        break missingId;
      }

      // The root doubles as rlDialog, so getRoot() and rlDialog return one object; a root that is
      // not a RelativeLayout throws a ClassCastException.
      RelativeLayout rlDialog = (RelativeLayout) rootView;

      id = R.id.view_mask;
      View viewMask = ViewBindings.findChildViewById(rootView, id);
      if (viewMask == null) {
        break missingId;
      }

      return new LayoutOptionDialogBinding((RelativeLayout) rootView, buttonCancel, llOptions,
          rlDialog, viewMask);
    }
    // id still holds the last lookup attempted, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
