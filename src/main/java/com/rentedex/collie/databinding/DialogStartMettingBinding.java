/*
 * Inflates or wraps the dialog_start_metting layout and holds its LinearLayout root plus fourteen
 * children. These are text views, two MeetingItem views, two RelativeLayout rows and several
 * LinearLayout containers. Both inflate overloads lead to bind, which looks up thirteen child ids
 * one after another. bind throws on the first absent id, so a binding only exists when every field
 * is non-null. Unlike DialogSaveMettingBinding, no field here aliases the root.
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
import com.rentedex.collie.view.view.MeetingItem;

public final class DialogStartMettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a child found by the cancel id, not the root.
   */
  @NonNull
  public final TextView cancel;

  /**
   * meeting1 and meeting2 are separate MeetingItem children under their own ids. Each must be of
   * that class for the assignment in bind to succeed.
   */
  @NonNull
  public final MeetingItem meeting1;

  @NonNull
  public final MeetingItem meeting2;

  @NonNull
  public final TextView meetingTitle;

  @NonNull
  public final TextView moreRecord;

  /**
   * A LinearLayout child found by record_list. This binding does not add or remove any children
   * inside it.
   */
  @NonNull
  public final LinearLayout recordList;

  /**
   * recordWay1 and recordWay2 are RelativeLayouts. Their labels are the separate TextViews
   * recordWayTitle1 and recordWayTitle2, which bind finds by their own ids.
   */
  @NonNull
  public final RelativeLayout recordWay1;

  @NonNull
  public final RelativeLayout recordWay2;

  @NonNull
  public final TextView recordWayTitle1;

  @NonNull
  public final TextView recordWayTitle2;

  /**
   * relatedMeetingList and relatedMeetingParent are distinct LinearLayouts, each found under its
   * own id.
   */
  @NonNull
  public final LinearLayout relatedMeetingList;

  @NonNull
  public final LinearLayout relatedMeetingParent;

  @NonNull
  public final TextView start;

  /**
   * The last child in the lookup order, so it is only searched once all earlier ids have been
   * found.
   */
  @NonNull
  public final LinearLayout templates;

  /**
   * The constructor is private; instances come only from bind, after every reference has been
   * checked for null.
   */
  private DialogStartMettingBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull MeetingItem meeting1, @NonNull MeetingItem meeting2,
      @NonNull TextView meetingTitle, @NonNull TextView moreRecord,
      @NonNull LinearLayout recordList, @NonNull RelativeLayout recordWay1,
      @NonNull RelativeLayout recordWay2, @NonNull TextView recordWayTitle1,
      @NonNull TextView recordWayTitle2, @NonNull LinearLayout relatedMeetingList,
      @NonNull LinearLayout relatedMeetingParent, @NonNull TextView start,
      @NonNull LinearLayout templates) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.meeting1 = meeting1;
    this.meeting2 = meeting2;
    this.meetingTitle = meetingTitle;
    this.moreRecord = moreRecord;
    this.recordList = recordList;
    this.recordWay1 = recordWay1;
    this.recordWay2 = recordWay2;
    this.recordWayTitle1 = recordWayTitle1;
    this.recordWayTitle2 = recordWayTitle2;
    this.relatedMeetingList = relatedMeetingList;
    this.relatedMeetingParent = relatedMeetingParent;
    this.start = start;
    this.templates = templates;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStartMettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller places getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStartMettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false for the inflater. The manual addView below means attachToParent=true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_start_metting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStartMettingBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its id below.
    int id;
    // Example: if the first seven ids, cancel through record_way1, are found but record_way2 is
    // absent, id holds R.id.record_way2 at the break. The exception names it, and the five later
    // ids through templates are never searched.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.meeting1;
      // The lookup infers MeetingItem from the declared type. A different view class under
      // meeting1 fails with ClassCastException, not the missing-view error.
      MeetingItem meeting1 = ViewBindings.findChildViewById(rootView, id);
      if (meeting1 == null) {
        break missingId;
      }

      id = R.id.meeting2;
      MeetingItem meeting2 = ViewBindings.findChildViewById(rootView, id);
      if (meeting2 == null) {
        break missingId;
      }

      id = R.id.meeting_title;
      TextView meetingTitle = ViewBindings.findChildViewById(rootView, id);
      if (meetingTitle == null) {
        break missingId;
      }

      id = R.id.more_record;
      TextView moreRecord = ViewBindings.findChildViewById(rootView, id);
      if (moreRecord == null) {
        break missingId;
      }

      id = R.id.record_list;
      LinearLayout recordList = ViewBindings.findChildViewById(rootView, id);
      if (recordList == null) {
        break missingId;
      }

      id = R.id.record_way1;
      RelativeLayout recordWay1 = ViewBindings.findChildViewById(rootView, id);
      if (recordWay1 == null) {
        break missingId;
      }

      id = R.id.record_way2;
      RelativeLayout recordWay2 = ViewBindings.findChildViewById(rootView, id);
      if (recordWay2 == null) {
        break missingId;
      }

      id = R.id.record_way_title1;
      TextView recordWayTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (recordWayTitle1 == null) {
        break missingId;
      }

      id = R.id.record_way_title2;
      TextView recordWayTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (recordWayTitle2 == null) {
        break missingId;
      }

      id = R.id.related_meeting_list;
      LinearLayout relatedMeetingList = ViewBindings.findChildViewById(rootView, id);
      if (relatedMeetingList == null) {
        break missingId;
      }

      id = R.id.related_meeting_parent;
      // The parent container is checked after the list it holds, because bind follows field order
      // here rather than view nesting.
      LinearLayout relatedMeetingParent = ViewBindings.findChildViewById(rootView, id);
      if (relatedMeetingParent == null) {
        break missingId;
      }

      id = R.id.start;
      TextView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.templates;
      LinearLayout templates = ViewBindings.findChildViewById(rootView, id);
      if (templates == null) {
        break missingId;
      }

      // The root cast runs only after all thirteen lookups succeed, so missing children are
      // reported before a wrong root type.
      return new DialogStartMettingBinding((LinearLayout) rootView, cancel, meeting1, meeting2,
          meetingTitle, moreRecord, recordList, recordWay1, recordWay2, recordWayTitle1,
          recordWayTitle2, relatedMeetingList, relatedMeetingParent, start, templates);
    }
    // Converts the id of the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
