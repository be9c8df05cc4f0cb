/*
 * Wraps the layout_set_new_password layout in a holder with six required children under a
 * LinearLayout root: a LevelBar, two ClearAbleEditText fields and three TextViews. The inflate
 * overloads build the view tree and hand its root to bind, which resolves every child by id in a
 * fixed order and constructs the holder only when all six are found. The fields are final and set
 * once in the private constructor, so a binding always refers to the one tree it was built from.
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
import com.rentedex.collie.view.view.LevelBar;

public final class LayoutSetNewPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LevelBar levelBar;

  @NonNull
  public final TextView levelTag;

  @NonNull
  public final ClearAbleEditText newPassword1;

  @NonNull
  public final ClearAbleEditText newPassword2;

  @NonNull
  public final TextView nextStep;

  @NonNull
  public final TextView passwordStrongDesc;

  /**
   * Reachable only through bind, which passes the six children in the same order it looked them
   * up.
   */
  private LayoutSetNewPasswordBinding(@NonNull LinearLayout rootView, @NonNull LevelBar levelBar,
      @NonNull TextView levelTag, @NonNull ClearAbleEditText newPassword1,
      @NonNull ClearAbleEditText newPassword2, @NonNull TextView nextStep,
      @NonNull TextView passwordStrongDesc) {
    this.rootView = rootView;
    this.levelBar = levelBar;
    this.levelTag = levelTag;
    this.newPassword1 = newPassword1;
    this.newPassword2 = newPassword2;
    this.nextStep = nextStep;
    this.passwordStrongDesc = passwordStrongDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSetNewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSetNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that attaching happens only through the explicit addView; a
    // true flag requires a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_set_new_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSetNewPasswordBinding bind(@NonNull View rootView) {
    // Looks up each required child view and stops at the first missing id.
    int id;
    missingId: {
      id = R.id.level_bar;
      // The result of findChildViewById is cast to the declared type at this assignment, so a view
      // of another class under level_bar fails with ClassCastException rather than returning null.
      LevelBar levelBar = ViewBindings.findChildViewById(rootView, id);
      if (levelBar == null) {
        break missingId;
      }

      id = R.id.level_tag;
      TextView levelTag = ViewBindings.findChildViewById(rootView, id);
      if (levelTag == null) {
        break missingId;
      }

      id = R.id.new_password1;
      ClearAbleEditText newPassword1 = ViewBindings.findChildViewById(rootView, id);
      if (newPassword1 == null) {
        break missingId;
      }

      id = R.id.new_password2;
      ClearAbleEditText newPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (newPassword2 == null) {
        break missingId;
      }

      id = R.id.next_step;
      TextView nextStep = ViewBindings.findChildViewById(rootView, id);
      if (nextStep == null) {
        break missingId;
      }

      id = R.id.password_strong_desc;
      TextView passwordStrongDesc = ViewBindings.findChildViewById(rootView, id);
      if (passwordStrongDesc == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new LayoutSetNewPasswordBinding((LinearLayout) rootView, levelBar, levelTag,
          newPassword1, newPassword2, nextStep, passwordStrongDesc);
    }
    // For example, if level_bar, level_tag and new_password1 resolve but new_password2 does not,
    // id is R.id.new_password2 when the block is left, the later lookups never run, and the
    // message names new_password2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
