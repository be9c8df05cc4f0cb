/*
 * Holds typed references to the views of the dialog_custom layout. inflate builds the layout and
 * passes its root to bind, which looks up five children by id, casts the root to FrameLayout and
 * stores everything in final fields, so a binding exists only when every view was found. The first
 * absent child stops bind, which then throws a NullPointerException naming that resource.
 */
package com.rentedex.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.common.R;

public final class DialogCustomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView atCancel;

  @NonNull
  public final TextView atSave;

  @NonNull
  public final FrameLayout flCustom;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vBottom;

  /**
   * Private, so bind is the only way to build an instance.
   */
  private DialogCustomBinding(@NonNull FrameLayout rootView, @NonNull TextView atCancel,
      @NonNull TextView atSave, @NonNull FrameLayout flCustom, @NonNull TextView tvTitle,
      @NonNull View vBottom) {
    this.rootView = rootView;
    this.atCancel = atCancel;
    this.atSave = atSave;
    this.flCustom = flCustom;
    this.tvTitle = tvTitle;
    this.vBottom = vBottom;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root is inflated without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params; attaching is done by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break from this labeled block leaves id naming the
    // view that was not found, and the code after the block reports it.
    missingId: {
      id = R.id.at_cancel;
      TextView atCancel = ViewBindings.findChildViewById(rootView, id);
      if (atCancel == null) {
        break missingId;
      }

      id = R.id.at_save;
      TextView atSave = ViewBindings.findChildViewById(rootView, id);
      if (atSave == null) {
        break missingId;
      }

      id = R.id.fl_custom;
      FrameLayout flCustom = ViewBindings.findChildViewById(rootView, id);
      if (flCustom == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_bottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      return new DialogCustomBinding((FrameLayout) rootView, atCancel, atSave, flCustom, tvTitle,
          vBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
