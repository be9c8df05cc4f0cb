/*
 * Gives the fragment_server_cloud layout typed handles to its search field, its list and its
 * cancel text, with a TitledLinearLayout as the root. Both inflate overloads build the view tree
 * and pass it to bind. bind looks up each required child and fails fast, naming the first one that
 * is absent. Beyond these references the binding holds no state, and callers take the fragment's
 * view from getRoot.
 */
package com.rentedex.a9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.a9.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;
import com.rentedex.lib_view_style.view.dialog.ClearAbleEditText;
import com.rentedex.lib_view_style.view.other.EmptyRecyclerView;

public final class FragmentServerCloudBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final ClearAbleEditText etSearch;

  @NonNull
  public final EmptyRecyclerView rv;

  @NonNull
  public final TextView tvCancel;

  private FragmentServerCloudBinding(@NonNull TitledLinearLayout rootView,
      @NonNull ClearAbleEditText etSearch, @NonNull EmptyRecyclerView rv,
      @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.rv = rv;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServerCloudBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServerCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent supply the layout params, while
    // the attach is done by hand so bind still gets the inflated root. If attachToParent is true,
    // parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_server_cloud, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServerCloudBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still names the view that was not found.
    // For example, with rv absent, id holds R.id.rv and the exception message carries that
    // resource name.
    missingId: {
      id = R.id.etSearch;
      ClearAbleEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rv;
      EmptyRecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a TitledLinearLayout.
      return new FragmentServerCloudBinding((TitledLinearLayout) rootView, etSearch, rv, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
