/*
 * Holds typed references to the six required views of the activity_contact_forward layout under a
 * TitledLinearLayout root. The inflate overloads build the layout and hand its root to bind. Bind
 * resolves each child by id inside that root and builds the holder only when all six are present,
 * otherwise it throws naming the first id that failed. Two RecyclerViews are bound,
 * contactForwardList and rvSelect, and they are told apart only by their ids.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;

public final class ActivityContactForwardBinding implements ViewBinding {
  /**
   * Returned by getRoot; the other fields are descendants found under it.
   */
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final RecyclerView contactForwardList;

  @NonNull
  public final FrameLayout contactForwardSearch;

  @NonNull
  public final EditText contactForwardSearchInput;

  @NonNull
  public final LinearLayout llSelect;

  @NonNull
  public final RecyclerView rvSelect;

  @NonNull
  public final TextView tvCreateGroupForward;

  private ActivityContactForwardBinding(@NonNull TitledLinearLayout rootView,
      @NonNull RecyclerView contactForwardList, @NonNull FrameLayout contactForwardSearch,
      @NonNull EditText contactForwardSearchInput, @NonNull LinearLayout llSelect,
      @NonNull RecyclerView rvSelect, @NonNull TextView tvCreateGroupForward) {
    this.rootView = rootView;
    this.contactForwardList = contactForwardList;
    this.contactForwardSearch = contactForwardSearch;
    this.contactForwardSearchInput = contactForwardSearchInput;
    this.llSelect = llSelect;
    this.rvSelect = rvSelect;
    this.tvCreateGroupForward = tvCreateGroupForward;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactForwardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, the only case where a null parent is allowed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactForwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached, and the root is added to the parent afterwards; this keeps the
    // returned root equal to the layout root even when attaching.
    View root = inflater.inflate(R.layout.activity_contact_forward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactForwardBinding bind(@NonNull View rootView) {
    // Records each id before its lookup, so the error path reports the exact view that is missing.
    int id;
    // Lookups run in this order, so if both ll_select and rv_select are missing, the exception
    // names ll_select and the later ones are never checked.
    missingId: {
      id = R.id.contact_forward_list;
      RecyclerView contactForwardList = ViewBindings.findChildViewById(rootView, id);
      if (contactForwardList == null) {
        break missingId;
      }

      id = R.id.contact_forward_search;
      FrameLayout contactForwardSearch = ViewBindings.findChildViewById(rootView, id);
      if (contactForwardSearch == null) {
        break missingId;
      }

      // The search input is looked up from the root, not from the contactForwardSearch frame, so
      // it is found wherever it sits in the tree.
      id = R.id.contact_forward_search_input;
      EditText contactForwardSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (contactForwardSearchInput == null) {
        break missingId;
      }

      id = R.id.ll_select;
      LinearLayout llSelect = ViewBindings.findChildViewById(rootView, id);
      if (llSelect == null) {
        break missingId;
      }

      id = R.id.rv_select;
      RecyclerView rvSelect = ViewBindings.findChildViewById(rootView, id);
      if (rvSelect == null) {
        break missingId;
      }

      id = R.id.tv_create_group_forward;
      TextView tvCreateGroupForward = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateGroupForward == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; the cast requires the root to be a
      // TitledLinearLayout.
      return new ActivityContactForwardBinding((TitledLinearLayout) rootView, contactForwardList,
          contactForwardSearch, contactForwardSearchInput, llSelect, rvSelect,
          tvCreateGroupForward);
    }
    // Converts the saved id to its resource name so the message says which view id is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
