/*
 * View-binding holder for the dialog_message_reminder layout, rooted at a LinearLayout. It holds a
 * frame container, a shadowed card view and a plain view. inflate builds the tree and passes it to
 * bind. bind checks the three ids in order and returns a holder only when all exist, otherwise it
 * throws a NullPointerException with the missing id's name.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.common.view.ShadowViewCard;
import com.rentedex.lib_a9im.R;

public final class DialogMessageReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ShadowViewCard flMessageReminder;

  @NonNull
  public final View viewMore;

  /**
   * Private, so instances come only from bind once every view has been found.
   */
  private DialogMessageReminderBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull ShadowViewCard flMessageReminder,
      @NonNull View viewMore) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.flMessageReminder = flMessageReminder;
    this.viewMore = viewMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessageReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessageReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false, so parent only supplies layout params, and adds the root
    // afterward if requested; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.dialog_message_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessageReminderBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the block early skips the constructor and falls through to the throw below, with id
    // still holding the failing lookup.
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.fl_message_reminder;
      // The lookup's generic result is cast to ShadowViewCard. A view of another class under
      // fl_message_reminder throws ClassCastException here.
      ShadowViewCard flMessageReminder = ViewBindings.findChildViewById(rootView, id);
      if (flMessageReminder == null) {
        break missingId;
      }

      id = R.id.view_more;
      // Typed as plain View, so a view of any class with id view_more satisfies this lookup.
      View viewMore = ViewBindings.findChildViewById(rootView, id);
      if (viewMore == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DialogMessageReminderBinding((LinearLayout) rootView, flContainer,
          flMessageReminder, viewMore);
    }
    // Names the missing view by its resource name, not its number, so the error message can be
    // read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
