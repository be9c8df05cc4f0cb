/*
 * Holds typed references to the views of a group-avatar layout: a clearable text field, a colour
 * grid and an avatar image. The root is a titled layout that also serves as llTitle. Both inflate
 * overloads build the layout and pass it to bind. bind looks up each child by ID and throws when
 * one is absent, so a binding that is returned always has every field set.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;
import com.rentedex.lib_view_style.view.dialog.ClearAbleEditText;

public final class FragmentCustomGroupAvatarBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final ClearAbleEditText etGroupAvatarText;

  @NonNull
  public final GridView gvColor;

  @NonNull
  public final ImageView ivGroupAvatar;

  @NonNull
  public final TitledLinearLayout llTitle;

  private FragmentCustomGroupAvatarBinding(@NonNull TitledLinearLayout rootView,
      @NonNull ClearAbleEditText etGroupAvatarText, @NonNull GridView gvColor,
      @NonNull ImageView ivGroupAvatar, @NonNull TitledLinearLayout llTitle) {
    this.rootView = rootView;
    this.etGroupAvatarText = etGroupAvatarText;
    this.gvColor = gvColor;
    this.ivGroupAvatar = ivGroupAvatar;
    this.llTitle = llTitle;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomGroupAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // The view comes back detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomGroupAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; when attachToParent is true the view is added
    // by hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_custom_group_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomGroupAvatarBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The labeled block lets each failed lookup jump to the error path while id still holds the ID
    // it last searched for.
    missingId: {
      id = R.id.et_group_avatar_text;
      ClearAbleEditText etGroupAvatarText = ViewBindings.findChildViewById(rootView, id);
      if (etGroupAvatarText == null) {
        break missingId;
      }

      id = R.id.gv_color;
      GridView gvColor = ViewBindings.findChildViewById(rootView, id);
      if (gvColor == null) {
        break missingId;
      }

      id = R.id.iv_group_avatar;
      ImageView ivGroupAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupAvatar == null) {
        break missingId;
      }

      // llTitle is the root itself, not a lookup, so getRoot() and llTitle return the same object.
      TitledLinearLayout llTitle = (TitledLinearLayout) rootView;

      return new FragmentCustomGroupAvatarBinding((TitledLinearLayout) rootView, etGroupAvatarText,
          gvColor, ivGroupAvatar, llTitle);
    }
    // The numeric ID is turned into its resource name for the message. The failure is raised as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
