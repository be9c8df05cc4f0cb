/*
 * Binds the activity_select_members_list layout to fields for a search field, a top frame, a list
 * and a remove label. The inflate overloads create the view tree and hand its root to bind. bind
 * resolves four children by ID and reuses the root itself as the title layout. Construction
 * happens only through bind, so every field is non-null once an instance exists.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;

public final class ActivitySelectMembersListBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FrameLayout flTop;

  /**
   * The same object as rootView, taken by casting the root, so no ID lookup can ever miss it.
   */
  @NonNull
  public final TitledLinearLayout llTitle;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvRemove;

  private ActivitySelectMembersListBinding(@NonNull TitledLinearLayout rootView,
      @NonNull EditText etSearch, @NonNull FrameLayout flTop,
      @NonNull TitledLinearLayout llTitle, @NonNull RecyclerView rv,
      @NonNull TextView tvRemove) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.flTop = flTop;
    this.llTitle = llTitle;
    this.rv = rv;
    this.tvRemove = tvRemove;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectMembersListBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached tree whose root ignores the layout params declared in XML, because
    // there is no parent to interpret them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectMembersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached by hand below, so bind always receives the layout root even when a
    // parent is supplied.
    View root = inflater.inflate(R.layout.activity_select_members_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectMembersListBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    // The checks run in the order et_search, fl_top, rv, tv_remove, and the first absent view
    // stops the rest.
    missingId: {
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fl_top;
      FrameLayout flTop = ViewBindings.findChildViewById(rootView, id);
      if (flTop == null) {
        break missingId;
      }

      // The cast leaves id unchanged, so a later failure still reports rv or tv_remove; a root of
      // another class throws ClassCastException here.
      TitledLinearLayout llTitle = (TitledLinearLayout) rootView;

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_remove;
      TextView tvRemove = ViewBindings.findChildViewById(rootView, id);
      if (tvRemove == null) {
        break missingId;
      }

      return new ActivitySelectMembersListBinding((TitledLinearLayout) rootView, etSearch, flTop,
          llTitle, rv, tvRemove);
    }
    // getResourceName throws Resources.NotFoundException if the ID has no resource name, instead
    // of reaching the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
