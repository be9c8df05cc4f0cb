/*
 * Wraps the fragment_group_tab_add_select layout, exposing its root and the RecyclerView rv.
 * Inflating always goes through bind, which looks up rv and throws a NullPointerException naming
 * the ID if it is absent. The root itself doubles as the title layout, so titleLayout and
 * getRoot() hand back the same TitledLinearLayout.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;

public final class FragmentGroupTabAddSelectBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TitledLinearLayout titleLayout;

  private FragmentGroupTabAddSelectBinding(@NonNull TitledLinearLayout rootView,
      @NonNull RecyclerView rv, @NonNull TitledLinearLayout titleLayout) {
    this.rootView = rootView;
    this.rv = rv;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupTabAddSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupTabAddSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards means bind always gets the layout root,
    // not the parent.
    View root = inflater.inflate(R.layout.fragment_group_tab_add_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupTabAddSelectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // No lookup here: the title layout is the root, so this step cannot report a missing view,
      // but a root of another type throws ClassCastException.
      TitledLinearLayout titleLayout = (TitledLinearLayout) rootView;

      return new FragmentGroupTabAddSelectBinding((TitledLinearLayout) rootView, rv, titleLayout);
    }
    // rv is the only lookup, so it is the only ID this message can name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
