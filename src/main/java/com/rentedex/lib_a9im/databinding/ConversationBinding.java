/*
 * Binds the conversation layout, rooted in a TitledLinearLayout, to two frame containers, a
 * ConstraintLayout Group, two icons, a custom tab layout, a meeting label and a plain gradient
 * view. Both inflate overloads inflate the layout and hand its root to bind. bind looks up eight
 * children by ID and builds the binding only when all of them exist. The resulting fields are
 * final and are set only by the private constructor.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_a9im.widget.RectangleTabLayout;
import com.rentedex.lib_titlebar.TitledLinearLayout;

public final class ConversationBinding implements ViewBinding {
  /**
   * The root must be a TitledLinearLayout, because bind casts it to that class when constructing
   * the object.
   */
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final FrameLayout conversation;

  @NonNull
  public final FrameLayout fullLayoutProvide;

  /**
   * A ConstraintLayout Group is a View found like any other child; changing its visibility also
   * applies to the views it references.
   */
  @NonNull
  public final Group groupTableMore;

  @NonNull
  public final ImageView ivCloseMeeting;

  @NonNull
  public final ImageView ivSet;

  /**
   * The custom tab widget; the lookup returns it with an unchecked generic type, so a view of
   * another class at this ID throws ClassCastException when assigned.
   */
  @NonNull
  public final RectangleTabLayout tabLayout;

  @NonNull
  public final TextView tvMeeting;

  /**
   * Kept as a plain View, since only its presence is required.
   */
  @NonNull
  public final View vGradual;

  private ConversationBinding(@NonNull TitledLinearLayout rootView,
      @NonNull FrameLayout conversation, @NonNull FrameLayout fullLayoutProvide,
      @NonNull Group groupTableMore, @NonNull ImageView ivCloseMeeting, @NonNull ImageView ivSet,
      @NonNull RectangleTabLayout tabLayout, @NonNull TextView tvMeeting, @NonNull View vGradual) {
    this.rootView = rootView;
    this.conversation = conversation;
    this.fullLayoutProvide = fullLayoutProvide;
    this.groupTableMore = groupTableMore;
    this.ivCloseMeeting = ivCloseMeeting;
    this.ivSet = ivSet;
    this.tabLayout = tabLayout;
    this.tvMeeting = tvMeeting;
    this.vGradual = vGradual;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot false, so it returns the layout root, which bind needs,
    // rather than the parent.
    View root = inflater.inflate(R.layout.conversation, parent, false);
    // Requires a non-null parent; a null parent with true throws a NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    // Lookups run in declaration order, and the first null result stops them.
    missingId: {
      id = R.id.conversation;
      FrameLayout conversation = ViewBindings.findChildViewById(rootView, id);
      if (conversation == null) {
        break missingId;
      }

      id = R.id.full_layout_provide;
      FrameLayout fullLayoutProvide = ViewBindings.findChildViewById(rootView, id);
      if (fullLayoutProvide == null) {
        break missingId;
      }

      id = R.id.group_table_more;
      // The Group must be a descendant of the root to be found, like every other child here.
      Group groupTableMore = ViewBindings.findChildViewById(rootView, id);
      if (groupTableMore == null) {
        break missingId;
      }

      id = R.id.iv_close_meeting;
      ImageView ivCloseMeeting = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseMeeting == null) {
        break missingId;
      }

      id = R.id.iv_set;
      ImageView ivSet = ViewBindings.findChildViewById(rootView, id);
      if (ivSet == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      RectangleTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_meeting;
      TextView tvMeeting = ViewBindings.findChildViewById(rootView, id);
      if (tvMeeting == null) {
        break missingId;
      }

      id = R.id.v_gradual;
      View vGradual = ViewBindings.findChildViewById(rootView, id);
      if (vGradual == null) {
        break missingId;
      }

      // The root cast is the last step that can fail, and it throws ClassCastException rather than
      // the missing-view error.
      return new ConversationBinding((TitledLinearLayout) rootView, conversation,
          fullLayoutProvide, groupTableMore, ivCloseMeeting, ivSet, tabLayout, tvMeeting, vGradual);
    }
    // The message carries the full resource name of the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
