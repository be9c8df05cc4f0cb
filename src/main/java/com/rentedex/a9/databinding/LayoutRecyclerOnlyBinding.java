/*
 * Wraps a titled page whose only required child is a list. inflate creates the page without
 * attaching it and adds it to the parent when asked. bind then checks for the list before building
 * the binding.
 */
package com.rentedex.a9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rentedex.a9.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;

/**
 * View binding for layout_recycler_only: a titled page holding one list.
 */
public final class LayoutRecyclerOnlyBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  private LayoutRecyclerOnlyBinding(@NonNull TitledLinearLayout rootView, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecyclerOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecyclerOnlyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned root is the page itself, even when it is added to
    // parent on the next line.
    View root = inflater.inflate(R.layout.layout_recycler_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecyclerOnlyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // recycler is the only id checked, so a missing list is the only lookup failure, and the
      // exception reports its resource name.
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The root must be a TitledLinearLayout, or this cast throws.
      return new LayoutRecyclerOnlyBinding((TitledLinearLayout) rootView, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
