/*
 * Holds typed references into the layout_meeting_summary hierarchy: a LinearLayout root with four
 * TextViews and one SVGImageView. Creating an instance always goes through bind, either directly
 * on an existing view or through an inflate overload. bind checks each of the five children in a
 * fixed order and refuses to build a holder if any is absent, so every field of a returned
 * instance is a live view.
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

import com.caverock.androidsvg.SVGImageView;
import com.rentedex.collie.R;

public final class LayoutMeetingSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView meetingSummaryContent;

  @NonNull
  public final TextView meetingSummaryNoContent;

  @NonNull
  public final SVGImageView meetingSummarySvg;

  @NonNull
  public final TextView meetingSummaryTitle;

  @NonNull
  public final TextView meetingTime;

  private LayoutMeetingSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView meetingSummaryContent, @NonNull TextView meetingSummaryNoContent,
      @NonNull SVGImageView meetingSummarySvg, @NonNull TextView meetingSummaryTitle,
      @NonNull TextView meetingTime) {
    this.rootView = rootView;
    this.meetingSummaryContent = meetingSummaryContent;
    this.meetingSummaryNoContent = meetingSummaryNoContent;
    this.meetingSummarySvg = meetingSummarySvg;
    this.meetingSummaryTitle = meetingSummaryTitle;
    this.meetingTime = meetingTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMeetingSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the root detached with default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMeetingSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced to false so that this returns the LinearLayout root rather than the parent;
    // attaching happens only through the addView below.
    View root = inflater.inflate(R.layout.layout_meeting_summary, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent has to be non-null or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMeetingSummaryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id always holds the id of the lookup in progress, which the error path reads after a
      // break.
      id = R.id.meeting_summary_content;
      TextView meetingSummaryContent = ViewBindings.findChildViewById(rootView, id);
      if (meetingSummaryContent == null) {
        // The break leaves the labelled block with id unchanged, so the throw below names this
        // view.
        break missingId;
      }

      id = R.id.meeting_summary_no_content;
      TextView meetingSummaryNoContent = ViewBindings.findChildViewById(rootView, id);
      if (meetingSummaryNoContent == null) {
        break missingId;
      }

      id = R.id.meeting_summary_svg;
      SVGImageView meetingSummarySvg = ViewBindings.findChildViewById(rootView, id);
      if (meetingSummarySvg == null) {
        break missingId;
      }

      id = R.id.meeting_summary_title;
      TextView meetingSummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (meetingSummaryTitle == null) {
        break missingId;
      }

      // meeting_time is checked last, so its absence is reported only when the four earlier
      // children were all found.
      id = R.id.meeting_time;
      TextView meetingTime = ViewBindings.findChildViewById(rootView, id);
      if (meetingTime == null) {
        break missingId;
      }

      // The cast needs rootView to be the layout's LinearLayout root, or it throws
      // ClassCastException.
      return new LayoutMeetingSummaryBinding((LinearLayout) rootView, meetingSummaryContent,
          meetingSummaryNoContent, meetingSummarySvg, meetingSummaryTitle, meetingTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a hierarchy missing meeting_summary_no_content throws with a message ending in
    // id/meeting_summary_no_content.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
