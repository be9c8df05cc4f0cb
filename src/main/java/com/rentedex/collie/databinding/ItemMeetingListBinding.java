/*
 * Gives typed access to one meeting list row whose root is a FrameLayout. Inside the root are a
 * FrameLayout content area and six texts for duration, more, star, summary, time and title.
 * inflate builds the row and passes it to bind, and bind alone can wrap an existing row. bind
 * checks the children in a fixed order and throws on the first one it cannot find, so a returned
 * object has no null field.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

public final class ItemMeetingListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flItemContent;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvStar;

  @NonNull
  public final TextView tvSummaryText;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  private ItemMeetingListBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flItemContent, @NonNull TextView tvDuration, @NonNull TextView tvMore,
      @NonNull TextView tvStar, @NonNull TextView tvSummaryText, @NonNull TextView tvTime,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flItemContent = flItemContent;
    this.tvDuration = tvDuration;
    this.tvMore = tvMore;
    this.tvStar = tvStar;
    this.tvSummaryText = tvSummaryText;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeetingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the inflater returns the FrameLayout root; when attachToParent is
    // true, addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.item_meeting_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeetingListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      // fl_item_content is searched for among the root's descendants, so it is a different view
      // from the root even though both are FrameLayouts.
      id = R.id.fl_item_content;
      FrameLayout flItemContent = ViewBindings.findChildViewById(rootView, id);
      if (flItemContent == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvStar;
      TextView tvStar = ViewBindings.findChildViewById(rootView, id);
      if (tvStar == null) {
        break missingId;
      }

      id = R.id.tvSummaryText;
      TextView tvSummaryText = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryText == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // tvTitle is checked last, so its absence is reported only when the six earlier children
      // were all found.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root of any type other than FrameLayout fails at this cast with ClassCastException.
      return new ItemMeetingListBinding((FrameLayout) rootView, flItemContent, tvDuration, tvMore,
          tvStar, tvSummaryText, tvTime, tvTitle);
    }
    // The id saved just before the break becomes a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
