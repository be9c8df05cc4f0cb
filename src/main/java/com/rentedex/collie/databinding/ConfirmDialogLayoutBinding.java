/*
 * Binds confirm_dialog_layout, a LinearLayout root holding two Buttons, a CheckBox and two
 * TextViews, all exposed as non-null fields. Both inflate overloads build the tree and call bind.
 * bind resolves the five ids in order and throws NullPointerException naming the first that is
 * missing.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

public final class ConfirmDialogLayoutBinding implements ViewBinding {
  /**
   * getRoot returns it; bind sets it by casting the given view to LinearLayout after all lookups
   * pass.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final CheckBox checkboxDontAskAgain;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final Button sureBtn;

  /**
   * cancelBtn and sureBtn share Button, and dialogMessage and dialogTitle share TextView, so
   * swapping either pair would compile; bind passes them in field order.
   */
  private ConfirmDialogLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button cancelBtn,
      @NonNull CheckBox checkboxDontAskAgain, @NonNull TextView dialogMessage,
      @NonNull TextView dialogTitle, @NonNull Button sureBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.checkboxDontAskAgain = checkboxDontAskAgain;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
    this.sureBtn = sureBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent gives the root suitable LayoutParams; the root is added only after inflation, and only
   * when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static ConfirmDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.confirm_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmDialogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each lookup sets id first, so a break carries the failed id out of the block.
    missingId: {
      id = R.id.cancel_btn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.checkbox_dont_ask_again;
      CheckBox checkboxDontAskAgain = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDontAskAgain == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.sure_btn;
      Button sureBtn = ViewBindings.findChildViewById(rootView, id);
      if (sureBtn == null) {
        break missingId;
      }

      return new ConfirmDialogLayoutBinding((LinearLayout) rootView, cancelBtn,
          checkboxDontAskAgain, dialogMessage, dialogTitle, sureBtn);
    }
    // The resource name, such as com.rentedex.collie:id/dialog_title, completes the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
