/*
 * Holds typed references to a layout under a TitledLinearLayout root: a clearable search field, a
 * recycler view and a tab layout. bind looks them up in that order and throws on the first one
 * that is missing, naming its resource. Both inflate methods inflate without attaching, add the
 * root to the parent only when asked, and then bind. Unlike the other title-rooted bindings here,
 * the root has no field of its own and is reachable only through getRoot.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;
import com.rentedex.lib_view_style.view.BottomLineTabLayout;
import com.rentedex.lib_view_style.view.dialog.ClearAbleEditText;
import com.rentedex.lib_view_style.view.other.EmptyRecyclerView;

public final class FragmentMyGroupBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final ClearAbleEditText etSearch;

  @NonNull
  public final EmptyRecyclerView rv;

  @NonNull
  public final BottomLineTabLayout tabLayout;

  private FragmentMyGroupBinding(@NonNull TitledLinearLayout rootView,
      @NonNull ClearAbleEditText etSearch, @NonNull EmptyRecyclerView rv,
      @NonNull BottomLineTabLayout tabLayout) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.rv = rv;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false during inflation; the parent only supplies layout params, and a null parent
    // with attachToParent true throws on the next line.
    View root = inflater.inflate(R.layout.fragment_my_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyGroupBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id set to the missing view's id, which the
    // code after the block turns into the exception.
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

      id = R.id.tab_layout;
      BottomLineTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // All three children were found; the root cast fails if the layout's root is not a
      // TitledLinearLayout.
      return new FragmentMyGroupBinding((TitledLinearLayout) rootView, etSearch, rv, tabLayout);
    }
    // getResourceName gives the readable name of the id that failed, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
