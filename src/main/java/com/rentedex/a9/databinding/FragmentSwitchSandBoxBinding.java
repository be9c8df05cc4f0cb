/*
 * Connects the fragment_switch_sand_box layout to typed references for its RecyclerView and its
 * title layout. inflate builds the tree detached, adds it to the parent only on request and hands
 * it to bind. bind throws with the resource name when the recycler is absent.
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

public final class FragmentSwitchSandBoxBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TitledLinearLayout titleLl;

  private FragmentSwitchSandBoxBinding(@NonNull TitledLinearLayout rootView,
      @NonNull RecyclerView recycler, @NonNull TitledLinearLayout titleLl) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.titleLl = titleLl;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSwitchSandBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSwitchSandBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. With attachToParent true it must be non-null,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_switch_sand_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSwitchSandBoxBinding bind(@NonNull View rootView) {
    int id;
    // Only the recycler can be missing, so any break here reports R.id.recycler.
    missingId: {
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // titleLl is the root itself rather than a found child, so titleLl and getRoot() return the
      // same object and no missing-id check applies to it. A root of any other type fails this
      // cast with ClassCastException.
      TitledLinearLayout titleLl = (TitledLinearLayout) rootView;

      return new FragmentSwitchSandBoxBinding((TitledLinearLayout) rootView, recycler, titleLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
