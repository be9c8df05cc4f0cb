/*
 * Gives typed access to one meeting entry row: a LinearLayout root that holds a RelativeLayout
 * background and five texts for content, a no-content text, time, time tag and title. inflate
 * builds the row and calls bind, and bind can also wrap an existing row. bind looks up the six
 * children one after another and either returns a fully filled object or throws, never a partial
 * one.
 */
package com.rentedex.collie.databinding;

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

import com.rentedex.collie.R;

public final class ItemEntranceMeetingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView meetingContent;

  @NonNull
  public final RelativeLayout meetingItemBg;

  @NonNull
  public final TextView meetingItemNoContent;

  @NonNull
  public final TextView meetingItemTime;

  @NonNull
  public final TextView meetingItemTimeTag;

  @NonNull
  public final TextView meetingItemTitle;

  private ItemEntranceMeetingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView meetingContent, @NonNull RelativeLayout meetingItemBg,
      @NonNull TextView meetingItemNoContent, @NonNull TextView meetingItemTime,
      @NonNull TextView meetingItemTimeTag, @NonNull TextView meetingItemTitle) {
    this.rootView = rootView;
    this.meetingContent = meetingContent;
    this.meetingItemBg = meetingItemBg;
    this.meetingItemNoContent = meetingItemNoContent;
    this.meetingItemTime = meetingItemTime;
    this.meetingItemTimeTag = meetingItemTimeTag;
    this.meetingItemTitle = meetingItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEntranceMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is built without container layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEntranceMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false in this call, so the inflater returns the row itself; attaching is
    // done separately, which keeps what bind receives the same in both cases.
    View root = inflater.inflate(R.layout.item_entrance_meeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEntranceMeetingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      // Lookups run in declaration order, and the first miss ends the search: if meeting_item_time
      // and meeting_item_title were both absent, only meeting_item_time would be reported.
      id = R.id.meeting_content;
      TextView meetingContent = ViewBindings.findChildViewById(rootView, id);
      if (meetingContent == null) {
        break missingId;
      }

      id = R.id.meeting_item_bg;
      RelativeLayout meetingItemBg = ViewBindings.findChildViewById(rootView, id);
      if (meetingItemBg == null) {
        break missingId;
      }

      id = R.id.meeting_item_no_content;
      TextView meetingItemNoContent = ViewBindings.findChildViewById(rootView, id);
      if (meetingItemNoContent == null) {
        break missingId;
      }

      id = R.id.meeting_item_time;
      TextView meetingItemTime = ViewBindings.findChildViewById(rootView, id);
      if (meetingItemTime == null) {
        break missingId;
      }

      id = R.id.meeting_item_time_tag;
      TextView meetingItemTimeTag = ViewBindings.findChildViewById(rootView, id);
      if (meetingItemTimeTag == null) {
        break missingId;
      }

      id = R.id.meeting_item_title;
      TextView meetingItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (meetingItemTitle == null) {
        break missingId;
      }

      // The root is cast, not searched for, and must be a LinearLayout, or a ClassCastException is
      // thrown.
      return new ItemEntranceMeetingBinding((LinearLayout) rootView, meetingContent, meetingItemBg,
          meetingItemNoContent, meetingItemTime, meetingItemTimeTag, meetingItemTitle);
    }
    // getResourceName turns the numeric id back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
