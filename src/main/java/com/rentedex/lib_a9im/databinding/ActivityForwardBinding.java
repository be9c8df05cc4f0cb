/*
 * Holds typed references to the ten required views of the activity_forward layout, rooted in a
 * TitledLinearLayout. Inflating always goes through bind, which resolves the children by id in a
 * fixed order and builds the holder only when all of them exist. The first missing view stops the
 * lookups and raises a NullPointerException carrying its resource name. The layout's ids mix
 * camelCase names such as ivToRight and llBg with underscore names such as ll_select, and each one
 * maps to a camelCase field.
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

public final class ActivityForwardBinding implements ViewBinding {
  /**
   * Returned by getRoot; each public field below is a descendant found under this root.
   */
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final RecyclerView contactForwardList;

  @NonNull
  public final ImageView ivToRight;

  @NonNull
  public final LinearLayout llBg;

  @NonNull
  public final LinearLayout llSelect;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final RecyclerView rvSelect;

  /**
   * Typed as ClearAbleEditText, so the layout's search view must be that class or a subclass for
   * the assignment in bind to succeed.
   */
  @NonNull
  public final ClearAbleEditText search;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCreateGroupForward;

  @NonNull
  public final TextView tvSelectGroupForward;

  private ActivityForwardBinding(@NonNull TitledLinearLayout rootView,
      @NonNull RecyclerView contactForwardList, @NonNull ImageView ivToRight,
      @NonNull LinearLayout llBg, @NonNull LinearLayout llSelect, @NonNull LinearLayout llTop,
      @NonNull RecyclerView rvSelect, @NonNull ClearAbleEditText search, @NonNull TextView tvCancel,
      @NonNull TextView tvCreateGroupForward, @NonNull TextView tvSelectGroupForward) {
    this.rootView = rootView;
    this.contactForwardList = contactForwardList;
    this.ivToRight = ivToRight;
    this.llBg = llBg;
    this.llSelect = llSelect;
    this.llTop = llTop;
    this.rvSelect = rvSelect;
    this.search = search;
    this.tvCancel = tvCancel;
    this.tvCreateGroupForward = tvCreateGroupForward;
    this.tvSelectGroupForward = tvSelectGroupForward;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForwardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching; only this path may pass a null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached afterwards, so bind always receives the layout root itself.
    View root = inflater.inflate(R.layout.activity_forward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForwardBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id that failed.
    int id;
    // Order matters for errors: contact_forward_list is checked first and tv_select_group_forward
    // last, so with several views missing, only the earliest one is reported.
    missingId: {
      id = R.id.contact_forward_list;
      RecyclerView contactForwardList = ViewBindings.findChildViewById(rootView, id);
      if (contactForwardList == null) {
        break missingId;
      }

      id = R.id.ivToRight;
      ImageView ivToRight = ViewBindings.findChildViewById(rootView, id);
      if (ivToRight == null) {
        break missingId;
      }

      id = R.id.llBg;
      LinearLayout llBg = ViewBindings.findChildViewById(rootView, id);
      if (llBg == null) {
        break missingId;
      }

      id = R.id.ll_select;
      LinearLayout llSelect = ViewBindings.findChildViewById(rootView, id);
      if (llSelect == null) {
        break missingId;
      }

      id = R.id.llTop;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.rv_select;
      RecyclerView rvSelect = ViewBindings.findChildViewById(rootView, id);
      if (rvSelect == null) {
        break missingId;
      }

      id = R.id.search;
      // The target type is inferred from the variable, so a search view of another class fails
      // with ClassCastException rather than the missing-id exception.
      ClearAbleEditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_create_group_forward;
      TextView tvCreateGroupForward = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateGroupForward == null) {
        break missingId;
      }

      id = R.id.tv_select_group_forward;
      TextView tvSelectGroupForward = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectGroupForward == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast requires the root to be a
      // TitledLinearLayout.
      return new ActivityForwardBinding((TitledLinearLayout) rootView, contactForwardList,
          ivToRight, llBg, llSelect, llTop, rvSelect, search, tvCancel, tvCreateGroupForward,
          tvSelectGroupForward);
    }
    // Resolves the saved numeric id to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
