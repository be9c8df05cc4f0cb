/*
 * Wraps the fragment_server_list layout, whose root is a TitledLinearLayout, and exposes its add
 * text, its llPad container and its EmptyRecyclerView. inflate creates the views without attaching
 * them and adds them to the parent only when asked. bind then resolves the three children in a
 * fixed order and throws when one is missing.
 */
package com.rentedex.a9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.a9.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;
import com.rentedex.lib_view_style.view.other.EmptyRecyclerView;

public final class FragmentServerListBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final TextView add;

  @NonNull
  public final LinearLayout llPad;

  @NonNull
  public final EmptyRecyclerView recycler;

  private FragmentServerListBinding(@NonNull TitledLinearLayout rootView, @NonNull TextView add,
      @NonNull LinearLayout llPad, @NonNull EmptyRecyclerView recycler) {
    this.rootView = rootView;
    this.add = add;
    this.llPad = llPad;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used here to build layout params, and attaching happens on the next line.
    // A null parent is fine unless attachToParent is true, where addView would throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_server_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServerListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order add, llPad, recycler, and only the first missing one is reported,
    // because the break leaves id at that view's id.
    missingId: {
      id = R.id.add;
      TextView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.llPad;
      LinearLayout llPad = ViewBindings.findChildViewById(rootView, id);
      if (llPad == null) {
        break missingId;
      }

      id = R.id.recycler;
      EmptyRecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // Returns only when all three views were found; the root cast fails with ClassCastException
      // for any other root type.
      return new FragmentServerListBinding((TitledLinearLayout) rootView, add, llPad, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
