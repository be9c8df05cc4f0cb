/*
 * Provides typed access to one row of the item_choose_sand_box_roles layout: an Avatar icon, a
 * RadioButton for selection and a name text, all under a RelativeLayout root. Both inflate
 * overloads create the row without attaching it and then call bind. bind resolves the three
 * children and throws, naming the first missing id.
 */
package com.rentedex.a9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.a9.R;
import com.rentedex.lib_a9im.widget.Avatar;

public final class ItemChooseSandBoxRolesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Avatar ivActionIcon;

  @NonNull
  public final RadioButton ivSelect;

  @NonNull
  public final TextView tvActionName;

  private ItemChooseSandBoxRolesBinding(@NonNull RelativeLayout rootView,
      @NonNull Avatar ivActionIcon, @NonNull RadioButton ivSelect, @NonNull TextView tvActionName) {
    this.rootView = rootView;
    this.ivActionIcon = ivActionIcon;
    this.ivSelect = ivSelect;
    this.tvActionName = tvActionName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseSandBoxRolesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseSandBoxRolesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; a list adapter would usually pass false and let
    // the list attach the row. With true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_choose_sand_box_roles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseSandBoxRolesBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error with id still holding
    // that view's id. For example, a row without ivSelect reports R.id.ivSelect and never looks
    // for tv_action_name.
    missingId: {
      id = R.id.iv_action_icon;
      Avatar ivActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivActionIcon == null) {
        break missingId;
      }

      id = R.id.ivSelect;
      RadioButton ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_action_name;
      TextView tvActionName = ViewBindings.findChildViewById(rootView, id);
      if (tvActionName == null) {
        break missingId;
      }

      // Reached only when all three children were found; the cast throws ClassCastException if the
      // row's root is not a RelativeLayout.
      return new ItemChooseSandBoxRolesBinding((RelativeLayout) rootView, ivActionIcon, ivSelect,
          tvActionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
