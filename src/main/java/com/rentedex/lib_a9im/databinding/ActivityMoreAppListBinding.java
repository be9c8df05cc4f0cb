/*
 * Binds the activity_more_app_list layout to typed fields, so callers reach its search box, list,
 * switch and tip text without calling findViewById again. Both inflate overloads build the view
 * tree and pass its root to bind; bind can also be called directly on a tree that is already
 * inflated. bind looks up each required child by ID and throws as soon as one is absent. The
 * resulting object only holds view references and keeps no other state.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_a9im.widget.SwitchView;
import com.rentedex.lib_titlebar.TitledLinearLayout;

public final class ActivityMoreAppListBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object as titleLl.
   */
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout llSearchInput;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SwitchView sv;

  /**
   * Not looked up by ID: bind casts the root itself, so this field and getRoot always refer to one
   * view.
   */
  @NonNull
  public final TitledLinearLayout titleLl;

  @NonNull
  public final TextView tvTip;

  private ActivityMoreAppListBinding(@NonNull TitledLinearLayout rootView,
      @NonNull EditText etSearch, @NonNull LinearLayout llSearchInput,
      @NonNull LinearLayout llTop, @NonNull RecyclerView rv, @NonNull SwitchView sv,
      @NonNull TitledLinearLayout titleLl, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.llSearchInput = llSearchInput;
    this.llTop = llTop;
    this.rv = rv;
    this.sv = sv;
    this.titleLl = titleLl;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root gets no parent-derived layout params, so the caller must add it to
   * a container before it can be shown.
   */
  @NonNull
  public static ActivityMoreAppListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreAppListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent here only supplies layout params, because attachToRoot is false; returning
    // the layout's own root, not the parent, is what bind needs. Passing attachToParent true with
    // a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_more_app_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreAppListBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ll_search_input;
      LinearLayout llSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (llSearchInput == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.sv;
      SwitchView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      // If the root is not a TitledLinearLayout, this cast throws ClassCastException rather than
      // the missing-view error.
      TitledLinearLayout titleLl = (TitledLinearLayout) rootView;

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      return new ActivityMoreAppListBinding((TitledLinearLayout) rootView, etSearch, llSearchInput,
          llTop, rv, sv, titleLl, tvTip);
    }
    // id still holds the first ID that was not found, in the order checked above, so a layout
    // lacking both et_search and rv reports only et_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
