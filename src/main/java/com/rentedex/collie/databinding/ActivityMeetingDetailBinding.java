/*
 * Gives typed access to thirteen child views of the activity_meeting_detail layout and to its
 * RelativeLayout root. The children include several TextViews, a RadioGroup with two RadioButtons,
 * a ViewPager2 and a CircularProgressWithPlayButton. Both inflate overloads inflate the layout and
 * pass its root to bind, which can also be called directly. bind resolves the children one at a
 * time in a fixed order. It either returns a binding in which every field passed a null check or
 * throws, naming the first ID it could not find.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.rentedex.collie.R;
import com.rentedex.collie.view.view.CircularProgressWithPlayButton;

public final class ActivityMeetingDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * findChildViewById's result is assigned to this app-specific type with no explicit cast. A view
   * of another class under circular_progress therefore fails with ClassCastException at the
   * assignment in bind.
   */
  @NonNull
  public final CircularProgressWithPlayButton circularProgress;

  @NonNull
  public final TextView closeDetail;

  @NonNull
  public final TextView meetingDetailTitle;

  @NonNull
  public final TextView meetingTag;

  @NonNull
  public final TextView more;

  /**
   * naviGroup, origin and summary are bound as separate references; nothing here links the buttons
   * to the group, so checked state is left to the layout and to callers.
   */
  @NonNull
  public final RadioGroup naviGroup;

  @NonNull
  public final RadioButton origin;

  @NonNull
  public final ViewPager2 pager;

  /**
   * playButton, playIcon, playLayout and playText are independent references; the binding does not
   * record how they nest in the layout.
   */
  @NonNull
  public final RelativeLayout playButton;

  @NonNull
  public final TextView playIcon;

  @NonNull
  public final LinearLayout playLayout;

  @NonNull
  public final TextView playText;

  @NonNull
  public final RadioButton summary;

  /**
   * Private, so the only way to get an instance is bind. Each argument has already been checked
   * against null there.
   */
  private ActivityMeetingDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull CircularProgressWithPlayButton circularProgress, @NonNull TextView closeDetail,
      @NonNull TextView meetingDetailTitle, @NonNull TextView meetingTag, @NonNull TextView more,
      @NonNull RadioGroup naviGroup, @NonNull RadioButton origin, @NonNull ViewPager2 pager,
      @NonNull RelativeLayout playButton, @NonNull TextView playIcon,
      @NonNull LinearLayout playLayout, @NonNull TextView playText, @NonNull RadioButton summary) {
    this.rootView = rootView;
    this.circularProgress = circularProgress;
    this.closeDetail = closeDetail;
    this.meetingDetailTitle = meetingDetailTitle;
    this.meetingTag = meetingTag;
    this.more = more;
    this.naviGroup = naviGroup;
    this.origin = origin;
    this.pager = pager;
    this.playButton = playButton;
    this.playIcon = playIcon;
    this.playLayout = playLayout;
    this.playText = playText;
    this.summary = summary;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_meeting_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    // id tracks the ID currently being resolved. For example, if circular_progress and
    // close_detail are found but meeting_detail_title is not, the block exits with id ==
    // R.id.meeting_detail_title and the ten later lookups are skipped.
    missingId: {
      id = R.id.circular_progress;
      CircularProgressWithPlayButton circularProgress = ViewBindings.findChildViewById(rootView, id);
      if (circularProgress == null) {
        break missingId;
      }

      id = R.id.close_detail;
      TextView closeDetail = ViewBindings.findChildViewById(rootView, id);
      if (closeDetail == null) {
        break missingId;
      }

      id = R.id.meeting_detail_title;
      TextView meetingDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (meetingDetailTitle == null) {
        break missingId;
      }

      id = R.id.meeting_tag;
      TextView meetingTag = ViewBindings.findChildViewById(rootView, id);
      if (meetingTag == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.navi_group;
      RadioGroup naviGroup = ViewBindings.findChildViewById(rootView, id);
      if (naviGroup == null) {
        break missingId;
      }

      id = R.id.origin;
      RadioButton origin = ViewBindings.findChildViewById(rootView, id);
      if (origin == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.play_button;
      RelativeLayout playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.play_icon;
      TextView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.play_layout;
      LinearLayout playLayout = ViewBindings.findChildViewById(rootView, id);
      if (playLayout == null) {
        break missingId;
      }

      id = R.id.play_text;
      TextView playText = ViewBindings.findChildViewById(rootView, id);
      if (playText == null) {
        break missingId;
      }

      id = R.id.summary;
      RadioButton summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      // Only the root cast is unchecked here: a root that is not a RelativeLayout throws
      // ClassCastException, and only after all thirteen lookups have succeeded.
      return new ActivityMeetingDetailBinding((RelativeLayout) rootView, circularProgress,
          closeDetail, meetingDetailTitle, meetingTag, more, naviGroup, origin, pager, playButton,
          playIcon, playLayout, playText, summary);
    }
    // id still holds the failed ID, so the message carries its resource name. The exception type
    // is NullPointerException even though no null was dereferenced, and callers catching it must
    // expect that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
