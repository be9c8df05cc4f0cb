/*
 * Binds the contact_item layout, whose root is a LinearLayout, to seven child views: a group
 * title, a header image, a title row and several text lines. Callers inflate through the overloads
 * or pass an existing root to bind. bind checks each child by ID in declaration order and builds
 * the object only when all seven are present. The object stores references only.
 */
package com.rentedex.lib_a9im.databinding;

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

import com.rentedex.lib_a9im.R;

public final class ContactItemBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that class; a layout whose root is any
   * other class fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView groupTitle;

  @NonNull
  public final ImageView imgContactHeader;

  /**
   * A LinearLayout nested inside the root and found by its own ID; it is a different view from
   * rootView.
   */
  @NonNull
  public final LinearLayout llContactItemTitle;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView position;

  @NonNull
  public final TextView tvContactItemLine1;

  @NonNull
  public final TextView tvContactItemLine2;

  private ContactItemBinding(@NonNull LinearLayout rootView, @NonNull TextView groupTitle,
      @NonNull ImageView imgContactHeader, @NonNull LinearLayout llContactItemTitle,
      @NonNull TextView name, @NonNull TextView position, @NonNull TextView tvContactItemLine1,
      @NonNull TextView tvContactItemLine2) {
    this.rootView = rootView;
    this.groupTitle = groupTitle;
    this.imgContactHeader = imgContactHeader;
    this.llContactItemTitle = llContactItemTitle;
    this.name = name;
    this.position = position;
    this.tvContactItemLine1 = tvContactItemLine1;
    this.tvContactItemLine2 = tvContactItemLine2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument overload with no parent and no attach.
   */
  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the item root itself, which bind requires
    // even when a parent is given.
    View root = inflater.inflate(R.layout.contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    // Seven lookups are made, each searching the root's descendants; if several IDs are missing,
    // only the first in this order is reported.
    missingId: {
      id = R.id.group_title;
      TextView groupTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupTitle == null) {
        break missingId;
      }

      id = R.id.img_contact_header;
      ImageView imgContactHeader = ViewBindings.findChildViewById(rootView, id);
      if (imgContactHeader == null) {
        break missingId;
      }

      id = R.id.ll_contact_item_title;
      LinearLayout llContactItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (llContactItemTitle == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The field is named position but is a TextView found by R.id.position; it is unrelated to
      // any adapter index.
      id = R.id.position;
      TextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.tv_contact_item_line_1;
      TextView tvContactItemLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContactItemLine1 == null) {
        break missingId;
      }

      id = R.id.tv_contact_item_line_2;
      TextView tvContactItemLine2 = ViewBindings.findChildViewById(rootView, id);
      if (tvContactItemLine2 == null) {
        break missingId;
      }

      // The cast happens only after all seven children are found, so a wrong root class surfaces
      // only for an otherwise complete layout.
      return new ContactItemBinding((LinearLayout) rootView, groupTitle, imgContactHeader,
          llContactItemTitle, name, position, tvContactItemLine1, tvContactItemLine2);
    }
    // id names the view that stopped the checks, for example tv_contact_item_line_2 when only that
    // line is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
