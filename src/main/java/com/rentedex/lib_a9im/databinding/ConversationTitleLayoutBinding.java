/*
 * Binds the conversation_title_layout layout, a RelativeLayout root holding three text views, to
 * typed fields. inflate creates the tree and delegates to bind, which checks the three IDs in
 * order and throws a NullPointerException that names the first one not found.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;

public final class ConversationTitleLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's cast requires the root to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView deptTv;

  @NonNull
  public final TextView groupNumTv;

  @NonNull
  public final TextView titleTv;

  private ConversationTitleLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView deptTv, @NonNull TextView groupNumTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.deptTv = deptTv;
    this.groupNumTv = groupNumTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds an unparented tree; the caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only provides layout params; the root is attached separately below so bind
    // receives it directly.
    View root = inflater.inflate(R.layout.conversation_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationTitleLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    // If dept_tv and title_tv are both absent, only dept_tv is reported, because it is checked
    // first.
    missingId: {
      id = R.id.dept_tv;
      TextView deptTv = ViewBindings.findChildViewById(rootView, id);
      if (deptTv == null) {
        break missingId;
      }

      id = R.id.group_num_tv;
      TextView groupNumTv = ViewBindings.findChildViewById(rootView, id);
      if (groupNumTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only after all three text views are found.
      return new ConversationTitleLayoutBinding((RelativeLayout) rootView, deptTv, groupNumTv,
          titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
