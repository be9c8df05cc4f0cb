/*
 * Gives typed access to one speaker entry: a LinearLayout root with texts for content, time, a
 * play control and the speaker, plus a head icon image. inflate builds the entry and calls bind,
 * and bind can also wrap an entry that already exists. bind finds all five children before
 * constructing the object and throws on the first one missing.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

public final class ItemMeetingSpeakerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView meetingSpeakerContent;

  @NonNull
  public final TextView meetingSpeakerTime;

  @NonNull
  public final TextView play;

  @NonNull
  public final TextView speaker;

  @NonNull
  public final ImageView speakerHeadIcon;

  private ItemMeetingSpeakerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView meetingSpeakerContent, @NonNull TextView meetingSpeakerTime,
      @NonNull TextView play, @NonNull TextView speaker, @NonNull ImageView speakerHeadIcon) {
    this.rootView = rootView;
    this.meetingSpeakerContent = meetingSpeakerContent;
    this.meetingSpeakerTime = meetingSpeakerTime;
    this.play = play;
    this.speaker = speaker;
    this.speakerHeadIcon = speakerHeadIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeetingSpeakerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetingSpeakerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the entry root, which is what bind must receive;
    // attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.item_meeting_speaker, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeetingSpeakerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.meeting_speaker_content;
      TextView meetingSpeakerContent = ViewBindings.findChildViewById(rootView, id);
      if (meetingSpeakerContent == null) {
        break missingId;
      }

      id = R.id.meeting_speaker_time;
      TextView meetingSpeakerTime = ViewBindings.findChildViewById(rootView, id);
      if (meetingSpeakerTime == null) {
        break missingId;
      }

      // If play and speaker_head_icon are both missing, the error names play, the earlier of the
      // two.
      id = R.id.play;
      TextView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.speaker;
      TextView speaker = ViewBindings.findChildViewById(rootView, id);
      if (speaker == null) {
        break missingId;
      }

      id = R.id.speaker_head_icon;
      ImageView speakerHeadIcon = ViewBindings.findChildViewById(rootView, id);
      if (speakerHeadIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemMeetingSpeakerBinding((LinearLayout) rootView, meetingSpeakerContent,
          meetingSpeakerTime, play, speaker, speakerHeadIcon);
    }
    // The resource name of the failing id is read through the root's own resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
