/*
 * Holds the views of one switch-account row: avatar, check box, several labels and tags, a
 * divider, a dot and a nested list. inflate creates the row, optionally adds it to a parent, and
 * hands it to bind. bind confirms that all nine child ids exist before building the binding. The
 * lookups run in field order, so when several ids are absent the exception names the earliest one.
 */
package com.rentedex.a9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rentedex.a9.R;
import com.rentedex.lib_a9im.widget.Avatar;

/**
 * View binding for layout_switch_account_content: a tenant, organisation or department row with its sub-list.
 */
public final class LayoutSwitchAccountContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Avatar avatar;

  @NonNull
  public final CheckBox check;

  @NonNull
  public final TextView crop;

  @NonNull
  public final TextView defaultTag;

  @NonNull
  public final TextView defaultTenantTag;

  /**
   * divider and dot are kept as plain View, so the layout may use any view class for them.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View dot;

  @NonNull
  public final TextView name;

  /**
   * The nested list for child entries; this binding only exposes it and sets no adapter.
   */
  @NonNull
  public final RecyclerView subList;

  private LayoutSwitchAccountContentBinding(@NonNull LinearLayout rootView, @NonNull Avatar avatar, @NonNull CheckBox check, @NonNull TextView crop, @NonNull TextView defaultTag, @NonNull TextView defaultTenantTag, @NonNull View divider, @NonNull View dot, @NonNull TextView name, @NonNull RecyclerView subList) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.check = check;
    this.crop = crop;
    this.defaultTag = defaultTag;
    this.defaultTenantTag = defaultTenantTag;
    this.divider = divider;
    this.dot = dot;
    this.name = name;
    this.subList = subList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSwitchAccountContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSwitchAccountContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached so that the returned root is the row itself. With
    // attachToParent true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_switch_account_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSwitchAccountContentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id it is about to check, so a break from this block leaves id on the
    // missing view. For example, if check is absent, the lookups stop before crop and the message
    // names check.
    missingId: {
      id = R.id.avatar;
      Avatar avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.check;
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.crop;
      TextView crop = ViewBindings.findChildViewById(rootView, id);
      if (crop == null) {
        break missingId;
      }

      id = R.id.default_tag;
      TextView defaultTag = ViewBindings.findChildViewById(rootView, id);
      if (defaultTag == null) {
        break missingId;
      }

      id = R.id.default_tenant_tag;
      TextView defaultTenantTag = ViewBindings.findChildViewById(rootView, id);
      if (defaultTenantTag == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dot;
      View dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.sub_list;
      RecyclerView subList = ViewBindings.findChildViewById(rootView, id);
      if (subList == null) {
        break missingId;
      }

      // Every view is non-null here; the root must be the row's LinearLayout or the cast throws.
      return new LayoutSwitchAccountContentBinding((LinearLayout) rootView, avatar, check, crop, defaultTag, defaultTenantTag, divider, dot, name, subList);
    }
    // getResourceName turns the numeric id into its package:type/name form for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
