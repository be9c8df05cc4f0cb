/*
 * Inflates or wraps the dialog_save_metting layout and exposes seven views besides the private
 * root. These include a RoundedTextView, a LimitCountEditTextView, three LinearLayouts and two
 * TextViews. Both inflate overloads end in bind, which checks six child ids in a fixed order and
 * throws for the first one missing. One of the public fields, root, is the root view itself rather
 * than a child.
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
import com.rentedex.collie.view.view.LimitCountEditTextView;
import com.rentedex.collie.view.view.RoundedTextView;

public final class DialogSaveMettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a RoundedTextView here, while DialogRecordMettingBinding binds an id of the same name
   * as a plain TextView.
   */
  @NonNull
  public final RoundedTextView backMeeting;

  @NonNull
  public final LinearLayout goBack;

  /**
   * Stored as the app's LimitCountEditTextView. A view of another type under limit_edit throws
   * ClassCastException in bind.
   */
  @NonNull
  public final LimitCountEditTextView limitEdit;

  /**
   * The same object as rootView; bind assigns the cast root here rather than looking it up.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final LinearLayout waitEdit;

  private DialogSaveMettingBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedTextView backMeeting, @NonNull LinearLayout goBack,
      @NonNull LimitCountEditTextView limitEdit, @NonNull LinearLayout root,
      @NonNull TextView save, @NonNull TextView titleTv, @NonNull LinearLayout waitEdit) {
    this.rootView = rootView;
    this.backMeeting = backMeeting;
    this.goBack = goBack;
    this.limitEdit = limitEdit;
    this.root = root;
    this.save = save;
    this.titleTv = titleTv;
    this.waitEdit = waitEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveMettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveMettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from parent. The attach below is manual and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_save_metting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveMettingBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its id below.
    int id;
    // Order of checks: back_meeting, go_back, limit_edit, save, title_tv, wait_edit. Example: if
    // go_back is missing, the message names go_back and the four later ids are not searched.
    missingId: {
      id = R.id.back_meeting;
      RoundedTextView backMeeting = ViewBindings.findChildViewById(rootView, id);
      if (backMeeting == null) {
        break missingId;
      }

      id = R.id.go_back;
      LinearLayout goBack = ViewBindings.findChildViewById(rootView, id);
      if (goBack == null) {
        break missingId;
      }

      id = R.id.limit_edit;
      LimitCountEditTextView limitEdit = ViewBindings.findChildViewById(rootView, id);
      if (limitEdit == null) {
        break missingId;
      }

      // The root cast happens between the limit_edit and save lookups. A non-LinearLayout root
      // therefore throws ClassCastException even if save, title_tv or wait_edit is also missing.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.wait_edit;
      LinearLayout waitEdit = ViewBindings.findChildViewById(rootView, id);
      if (waitEdit == null) {
        break missingId;
      }

      // rootView and root receive the same cast view, so getRoot() and the root field refer to one
      // object.
      return new DialogSaveMettingBinding((LinearLayout) rootView, backMeeting, goBack, limitEdit,
          root, save, titleTv, waitEdit);
    }
    // Resolves the failing id to its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
