/*
 * Gives typed access to twelve child views of the activity_meeting_record layout and to its
 * RelativeLayout root. The children include a RecyclerView, a single ImageView, two container
 * layouts and mostly TextViews. Both inflate overloads inflate the layout and hand the root to
 * bind, which callers may also use on an existing root. bind resolves the children in a fixed
 * order and either returns a binding with every reference non-null or throws, naming the first
 * missing ID. The binding only stores these references; timers, recording state and list contents
 * are driven by its callers.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

public final class ActivityMeetingRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView closeTips;

  @NonNull
  public final RecyclerView meetingRecordRc;

  @NonNull
  public final TextView meetingRecordTitle;

  /**
   * pauseImg is a TextView despite its name, as is shutDownImg further down, so callers must use
   * TextView methods on both. voiceAnima is the only ImageView here.
   */
  @NonNull
  public final TextView pauseImg;

  @NonNull
  public final TextView pauseText;

  @NonNull
  public final TextView recordTime;

  @NonNull
  public final TextView recording;

  @NonNull
  public final TextView remainTimeTips;

  /**
   * remainTimeWarning (a LinearLayout) and remainTimeTips (a TextView) are bound independently, so
   * showing or hiding one does not affect the other unless they nest in the layout.
   */
  @NonNull
  public final LinearLayout remainTimeWarning;

  @NonNull
  public final TextView shutDownImg;

  @NonNull
  public final RelativeLayout toBottom;

  @NonNull
  public final ImageView voiceAnima;

  /**
   * Private, so instances come only from bind, after every argument has passed a null check there.
   */
  private ActivityMeetingRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView closeTips, @NonNull RecyclerView meetingRecordRc,
      @NonNull TextView meetingRecordTitle, @NonNull TextView pauseImg,
      @NonNull TextView pauseText, @NonNull TextView recordTime, @NonNull TextView recording,
      @NonNull TextView remainTimeTips, @NonNull LinearLayout remainTimeWarning,
      @NonNull TextView shutDownImg, @NonNull RelativeLayout toBottom,
      @NonNull ImageView voiceAnima) {
    this.rootView = rootView;
    this.closeTips = closeTips;
    this.meetingRecordRc = meetingRecordRc;
    this.meetingRecordTitle = meetingRecordTitle;
    this.pauseImg = pauseImg;
    this.pauseText = pauseText;
    this.recordTime = recordTime;
    this.recording = recording;
    this.remainTimeTips = remainTimeTips;
    this.remainTimeWarning = remainTimeWarning;
    this.shutDownImg = shutDownImg;
    this.toBottom = toBottom;
    this.voiceAnima = voiceAnima;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.activity_meeting_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingRecordBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    // The lookup order decides which ID gets reported. For example, if close_tips,
    // meeting_record_rc and meeting_record_title are found but pause_img is not, the block exits
    // with id == R.id.pause_img and the eight later lookups are skipped.
    missingId: {
      id = R.id.close_tips;
      TextView closeTips = ViewBindings.findChildViewById(rootView, id);
      if (closeTips == null) {
        break missingId;
      }

      id = R.id.meeting_record_rc;
      RecyclerView meetingRecordRc = ViewBindings.findChildViewById(rootView, id);
      if (meetingRecordRc == null) {
        break missingId;
      }

      id = R.id.meeting_record_title;
      TextView meetingRecordTitle = ViewBindings.findChildViewById(rootView, id);
      if (meetingRecordTitle == null) {
        break missingId;
      }

      id = R.id.pause_img;
      TextView pauseImg = ViewBindings.findChildViewById(rootView, id);
      if (pauseImg == null) {
        break missingId;
      }

      id = R.id.pause_text;
      TextView pauseText = ViewBindings.findChildViewById(rootView, id);
      if (pauseText == null) {
        break missingId;
      }

      id = R.id.record_time;
      TextView recordTime = ViewBindings.findChildViewById(rootView, id);
      if (recordTime == null) {
        break missingId;
      }

      id = R.id.recording;
      TextView recording = ViewBindings.findChildViewById(rootView, id);
      if (recording == null) {
        break missingId;
      }

      id = R.id.remain_time_tips;
      TextView remainTimeTips = ViewBindings.findChildViewById(rootView, id);
      if (remainTimeTips == null) {
        break missingId;
      }

      id = R.id.remain_time_warning;
      LinearLayout remainTimeWarning = ViewBindings.findChildViewById(rootView, id);
      if (remainTimeWarning == null) {
        break missingId;
      }

      id = R.id.shut_down_img;
      TextView shutDownImg = ViewBindings.findChildViewById(rootView, id);
      if (shutDownImg == null) {
        break missingId;
      }

      id = R.id.to_bottom;
      RelativeLayout toBottom = ViewBindings.findChildViewById(rootView, id);
      if (toBottom == null) {
        break missingId;
      }

      id = R.id.voice_anima;
      ImageView voiceAnima = ViewBindings.findChildViewById(rootView, id);
      if (voiceAnima == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout without a check, so a layout whose root is another type
      // throws ClassCastException only after all twelve children were found.
      return new ActivityMeetingRecordBinding((RelativeLayout) rootView, closeTips,
          meetingRecordRc, meetingRecordTitle, pauseImg, pauseText, recordTime, recording,
          remainTimeTips, remainTimeWarning, shutDownImg, toBottom, voiceAnima);
    }
    // id still holds the ID that failed, and getResourceName turns it into a readable name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
