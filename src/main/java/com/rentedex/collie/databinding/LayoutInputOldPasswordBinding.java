/*
 * Wraps the layout_input_old_password hierarchy, a LinearLayout root holding three TextViews and
 * one ClearAbleEditText, as typed final fields. Both inflate overloads end in bind, which finds
 * each child under the root in order and either returns the filled holder or throws naming the
 * first view it could not find.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;
import com.rentedex.collie.view.view.ClearAbleEditText;

public final class LayoutInputOldPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backToLogin;

  @NonNull
  public final TextView findBackPassword;

  @NonNull
  public final TextView nextStep;

  @NonNull
  public final ClearAbleEditText oldPassword;

  private LayoutInputOldPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView backToLogin, @NonNull TextView findBackPassword,
      @NonNull TextView nextStep, @NonNull ClearAbleEditText oldPassword) {
    this.rootView = rootView;
    this.backToLogin = backToLogin;
    this.findBackPassword = findBackPassword;
    this.nextStep = nextStep;
    this.oldPassword = oldPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputOldPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the result is detached and its root has default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputOldPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root, which bind must
    // receive; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.layout_input_old_password, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputOldPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id tracks the current lookup, so the error path after the block knows which child was
      // absent.
      id = R.id.back_to_login;
      TextView backToLogin = ViewBindings.findChildViewById(rootView, id);
      if (backToLogin == null) {
        // Leaving the labelled block jumps straight to the throw, skipping the remaining lookups.
        break missingId;
      }

      id = R.id.find_back_password;
      TextView findBackPassword = ViewBindings.findChildViewById(rootView, id);
      if (findBackPassword == null) {
        break missingId;
      }

      // R.id.next_step is also looked up by other layouts; only views under this rootView are
      // searched, so the match comes from this hierarchy.
      id = R.id.next_step;
      TextView nextStep = ViewBindings.findChildViewById(rootView, id);
      if (nextStep == null) {
        break missingId;
      }

      id = R.id.old_password;
      ClearAbleEditText oldPassword = ViewBindings.findChildViewById(rootView, id);
      if (oldPassword == null) {
        break missingId;
      }

      // The cast requires rootView to be this layout's LinearLayout root, or it throws
      // ClassCastException.
      return new LayoutInputOldPasswordBinding((LinearLayout) rootView, backToLogin,
          findBackPassword, nextStep, oldPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a hierarchy missing only old_password throws with a message ending in
    // id/old_password.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
