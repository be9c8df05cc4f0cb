/*
 * Holds typed references to the four required views of the activity_forward_to_group layout under
 * a TitledLinearLayout root. The inflate overloads create the layout detached and pass its root to
 * bind. Bind finds each child by id and builds the holder only if all four exist; otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityForwardToGroupBinding implements ViewBinding {
  /**
   * Returned by getRoot; the lookups in bind search only beneath this view.
   */
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final LinearLayout llBg;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final ClearAbleEditText search;

  @NonNull
  public final TextView tvCancel;

  private ActivityForwardToGroupBinding(@NonNull TitledLinearLayout rootView,
      @NonNull LinearLayout llBg, @NonNull RecyclerView rv, @NonNull ClearAbleEditText search,
      @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.llBg = llBg;
    this.rv = rv;
    this.search = search;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForwardToGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching; a null parent is acceptable only here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForwardToGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflation, so the root passed to bind is this layout's root.
    View root = inflater.inflate(R.layout.activity_forward_to_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForwardToGroupBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run llBg, rv, search, tvCancel; a missing view ends the block at once, so later ones
    // go unchecked.
    missingId: {
      id = R.id.llBg;
      LinearLayout llBg = ViewBindings.findChildViewById(rootView, id);
      if (llBg == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // R.id values are shared across the module, so this is the same search id used by
      // ActivityForwardBinding; because the lookup is scoped to this root, it finds only this
      // layout's view.
      id = R.id.search;
      ClearAbleEditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      return new ActivityForwardToGroupBinding((TitledLinearLayout) rootView, llBg, rv, search,
          tvCancel);
    }
    // The id saved before the failed lookup becomes the resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
