/*
 * Binds the person-selection screen layout, whose root is a TitledLinearLayout holding one
 * RecyclerView; inflate builds the view tree and hands it to bind, which finds the recycler by id
 * and fails if it is absent.
 */
package com.rentedex.lib_contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_contact.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;

public final class ActivityPersonSelectBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  private ActivityPersonSelectBinding(@NonNull TitledLinearLayout rootView,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply layout params; the
    // view is added afterwards only when asked.
    View root = inflater.inflate(R.layout.activity_person_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonSelectBinding bind(@NonNull View rootView) {
    int id;
    // The id is assigned before each lookup so that, on a break out of this block, it names the
    // missing view in the exception message.
    missingId: {
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The cast throws if the root is not a TitledLinearLayout.
      return new ActivityPersonSelectBinding((TitledLinearLayout) rootView, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
