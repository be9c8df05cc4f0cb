/*
 * Binds the fragment_group_message_file layout, whose LinearLayout root holds two required views:
 * an EmptyRecyclerView under rv and a ClearAbleEditText under sv. inflate passes the new root to
 * bind, which either returns a complete binding or throws a NullPointerException naming the first
 * missing ID.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_view_style.view.dialog.ClearAbleEditText;
import com.rentedex.lib_view_style.view.other.EmptyRecyclerView;

public final class FragmentGroupMessageFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyRecyclerView rv;

  @NonNull
  public final ClearAbleEditText sv;

  private FragmentGroupMessageFileBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyRecyclerView rv, @NonNull ClearAbleEditText sv) {
    this.rootView = rootView;
    this.rv = rv;
    this.sv = sv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupMessageFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupMessageFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to build layout params; attaching happens below, and only when
    // requested.
    View root = inflater.inflate(R.layout.fragment_group_message_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupMessageFileBinding bind(@NonNull View rootView) {
    int id;
    // Two lookups run in order, rv then sv; if either fails, control breaks out with id holding
    // that view's ID.
    missingId: {
      id = R.id.rv;
      EmptyRecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.sv;
      ClearAbleEditText sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root class throws
      // ClassCastException.
      return new FragmentGroupMessageFileBinding((LinearLayout) rootView, rv, sv);
    }
    // For example, when only sv is missing, rv resolves, id still holds R.id.sv, and the message
    // reports that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
