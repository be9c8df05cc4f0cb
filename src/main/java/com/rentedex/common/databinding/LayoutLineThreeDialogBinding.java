/*
 * Holds typed references to the views of layout_line_three_dialog: title and content TextViews,
 * three button TextViews and the root LinearLayout. inflate creates the layout and hands its root
 * to bind. bind finds the five TextViews by id in the order btCancel, btFirst, btSecond, content,
 * title, and stops at the first absent one with a NullPointerException naming it.
 */
package com.rentedex.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.common.R;

public final class LayoutLineThreeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btCancel;

  @NonNull
  public final TextView btFirst;

  @NonNull
  public final TextView btSecond;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout rlDialog;

  @NonNull
  public final TextView title;

  /**
   * rlDialog and rootView are the same LinearLayout, both set from the one root passed to bind.
   */
  private LayoutLineThreeDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView btCancel,
      @NonNull TextView btFirst, @NonNull TextView btSecond, @NonNull TextView content,
      @NonNull LinearLayout rlDialog, @NonNull TextView title) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btFirst = btFirst;
    this.btSecond = btSecond;
    this.content = content;
    this.rlDialog = rlDialog;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLineThreeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLineThreeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_line_three_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLineThreeDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups search beneath the root rather than the root itself, and each one sets id first so
      // that a break reports the right name.
      id = R.id.btCancel;
      TextView btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.btFirst;
      TextView btFirst = ViewBindings.findChildViewById(rootView, id);
      if (btFirst == null) {
        break missingId;
      }

      id = R.id.btSecond;
      TextView btSecond = ViewBindings.findChildViewById(rootView, id);
      if (btSecond == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Taken from the root without a lookup; the cast throws a ClassCastException if the layout's
      // root is another view type.
      LinearLayout rlDialog = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LayoutLineThreeDialogBinding((LinearLayout) rootView, btCancel, btFirst, btSecond,
          content, rlDialog, title);
    }
    // If getResourceName cannot resolve the id, it throws Resources.NotFoundException instead of
    // producing the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
