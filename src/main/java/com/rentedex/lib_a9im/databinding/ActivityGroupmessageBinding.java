/*
 * Binds the activity_groupmessage layout, a TitledLinearLayout holding a RecyclerView and an
 * included empty-state view. Bind finds both children by id and wraps the empty-state child in its
 * own MsgViewEmptyBinding, so the holder nests one binding inside another. A missing child makes
 * bind throw a NullPointerException that names its id.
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

public final class ActivityGroupmessageBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A nested binding, not a View; it is built from the view_empty child during bind.
   */
  @NonNull
  public final MsgViewEmptyBinding viewEmpty;

  private ActivityGroupmessageBinding(@NonNull TitledLinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull MsgViewEmptyBinding viewEmpty) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupmessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupmessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added to the parent afterwards, so bind gets the layout's own root.
    View root = inflater.inflate(R.layout.activity_groupmessage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupmessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view_empty;
      // Found as a plain View because it is only handed on to MsgViewEmptyBinding.bind, never used
      // directly.
      View viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }
      // Runs only after view_empty was found; any exception thrown inside MsgViewEmptyBinding.bind
      // is not caught here and reaches the caller.
      MsgViewEmptyBinding binding_viewEmpty = MsgViewEmptyBinding.bind(viewEmpty);

      return new ActivityGroupmessageBinding((TitledLinearLayout) rootView, recyclerView,
          binding_viewEmpty);
    }
    // Names whichever of recycler_view or view_empty was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
