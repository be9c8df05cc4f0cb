/*
 * Binds the fragment_group_members_list layout. inflate inflates it and hands the root to bind.
 * bind finds six required children by ID, takes the root itself as llTitle, and stores them all in
 * final public fields. A missing view stops binding with a NullPointerException that names its ID,
 * and a root that is not a TitledLinearLayout fails the cast.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;
import com.rentedex.lib_view_style.view.dialog.ClearAbleEditText;

public final class FragmentGroupMembersListBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final ClearAbleEditText etSearch;

  @NonNull
  public final ImageView ivToRight;

  @NonNull
  public final LinearLayout llSelect;

  /**
   * Same object as the root; bind assigns it by cast, not by an ID lookup.
   */
  @NonNull
  public final TitledLinearLayout llTitle;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final RecyclerView rvSelect;

  @NonNull
  public final TextView tvNumber;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private FragmentGroupMembersListBinding(@NonNull TitledLinearLayout rootView,
      @NonNull ClearAbleEditText etSearch, @NonNull ImageView ivToRight,
      @NonNull LinearLayout llSelect, @NonNull TitledLinearLayout llTitle,
      @NonNull RecyclerView rv, @NonNull RecyclerView rvSelect, @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivToRight = ivToRight;
    this.llSelect = llSelect;
    this.llTitle = llTitle;
    this.rv = rv;
    this.rvSelect = rvSelect;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupMembersListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupMembersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root's layout params can be built; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.fragment_group_members_list, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupMembersListBinding bind(@NonNull View rootView) {
    int id;
    // The block ends in a return, so falling out of it means a lookup failed and id holds the ID
    // that failed.
    missingId: {
      id = R.id.et_search;
      // The assignment casts to ClearAbleEditText, so a view of another class under et_search
      // throws ClassCastException instead of taking the missing-view path.
      ClearAbleEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivToRight;
      ImageView ivToRight = ViewBindings.findChildViewById(rootView, id);
      if (ivToRight == null) {
        break missingId;
      }

      id = R.id.ll_select;
      LinearLayout llSelect = ViewBindings.findChildViewById(rootView, id);
      if (llSelect == null) {
        break missingId;
      }

      // Sits between lookups but does no lookup, so it can never reach the missing-view path.
      TitledLinearLayout llTitle = (TitledLinearLayout) rootView;

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.rv_select;
      RecyclerView rvSelect = ViewBindings.findChildViewById(rootView, id);
      if (rvSelect == null) {
        break missingId;
      }

      id = R.id.tvNumber;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      return new FragmentGroupMembersListBinding((TitledLinearLayout) rootView, etSearch, ivToRight,
          llSelect, llTitle, rv, rvSelect, tvNumber);
    }
    // For example, if rv_select were absent, the lookups for et_search through rv succeed, id
    // stays at R.id.rv_select, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
