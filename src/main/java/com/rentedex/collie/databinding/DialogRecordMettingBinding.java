/*
 * Inflates or wraps the dialog_record_metting layout and holds its LinearLayout root together with
 * two TextViews and a ClearAbleEditText. The inflate overloads delegate to bind. bind fetches
 * back_meeting, save and title in that order and throws naming the first id it fails to find. The
 * save and back_meeting ids also appear in DialogSaveMettingBinding, but here back_meeting is a
 * plain TextView.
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

public final class DialogRecordMettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backMeeting;

  @NonNull
  public final TextView save;

  /**
   * Stored as ClearAbleEditText, the app's own edit view. Any other class under the title id fails
   * the assignment in bind.
   */
  @NonNull
  public final ClearAbleEditText title;

  private DialogRecordMettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView backMeeting, @NonNull TextView save, @NonNull ClearAbleEditText title) {
    this.rootView = rootView;
    this.backMeeting = backMeeting;
    this.save = save;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecordMettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecordMettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, which requires parent to be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.dialog_record_metting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecordMettingBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its id below.
    int id;
    // Example: a layout lacking save reports save, and title is never looked up.
    missingId: {
      id = R.id.back_meeting;
      TextView backMeeting = ViewBindings.findChildViewById(rootView, id);
      if (backMeeting == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.title;
      ClearAbleEditText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws after all children have been found.
      return new DialogRecordMettingBinding((LinearLayout) rootView, backMeeting, save, title);
    }
    // Turns the id of the failed lookup into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
