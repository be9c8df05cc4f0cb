/*
 * Binds an organisation-unit list item: a LinearLayout root with a check box, a unit name label
 * and a nested RecyclerView. Either inflate overload produces the view and passes it to bind,
 * which looks up the three children in a fixed order and throws at the first one missing.
 */
package com.rentedex.lib_contact.databinding;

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

import com.rentedex.lib_contact.R;

public final class ItemOrgUnitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox orgCheckBox;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvOrgUnitName;

  private ItemOrgUnitBinding(@NonNull LinearLayout rootView, @NonNull CheckBox orgCheckBox,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvOrgUnitName) {
    this.rootView = rootView;
    this.orgCheckBox = orgCheckBox;
    this.recyclerView = recyclerView;
    this.tvOrgUnitName = tvOrgUnitName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrgUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrgUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply; attaching is done by addView below
    // when requested, and the one-argument overload passes a null parent with no attach.
    View root = inflater.inflate(R.layout.item_org_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrgUnitBinding bind(@NonNull View rootView) {
    int id;
    // Views are searched in the order check box, recycler view, name; if both the check box and
    // the name are missing, the message reports only the check box id.
    missingId: {
      id = R.id.org_check_box;
      CheckBox orgCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (orgCheckBox == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_org_unit_name;
      TextView tvOrgUnitName = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgUnitName == null) {
        break missingId;
      }

      return new ItemOrgUnitBinding((LinearLayout) rootView, orgCheckBox, recyclerView,
          tvOrgUnitName);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
