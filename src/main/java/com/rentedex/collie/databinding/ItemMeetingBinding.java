/*
 * Gives typed access to one meeting row: a LinearLayout root that holds a RelativeLayout
 * background and seven texts for favorite and more controls, content, a no-content text, time,
 * time tag and title. inflate builds the row and calls bind, and bind can also wrap a row that
 * already exists. bind resolves all eight children before it constructs anything, so a returned
 * object has every field set.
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

public final class ItemMeetingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bg;

  @NonNull
  public final TextView btnFavorite;

  @NonNull
  public final TextView btnMore;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView noContent;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeTag;

  @NonNull
  public final TextView title;

  private ItemMeetingBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout bg,
      @NonNull TextView btnFavorite, @NonNull TextView btnMore, @NonNull TextView content,
      @NonNull TextView noContent, @NonNull TextView time, @NonNull TextView timeTag,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.bg = bg;
    this.btnFavorite = btnFavorite;
    this.btnMore = btnMore;
    this.content = content;
    this.noContent = noContent;
    this.time = time;
    this.timeTag = timeTag;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not told to attach, which makes it return the row root that bind needs;
    // attaching, when requested, is done by addView below.
    View root = inflater.inflate(R.layout.item_meeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeetingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      // Lookups stop at the first absent child: with both btnMore and title missing, the error
      // names btnMore because it is searched earlier.
      id = R.id.bg;
      RelativeLayout bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.btnFavorite;
      TextView btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btnMore;
      TextView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.no_content;
      TextView noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_tag;
      TextView timeTag = ViewBindings.findChildViewById(rootView, id);
      if (timeTag == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException even though
      // all eight children were found.
      return new ItemMeetingBinding((LinearLayout) rootView, bg, btnFavorite, btnMore, content,
          noContent, time, timeTag, title);
    }
    // The message carries the full resource name of id, resolved through the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
