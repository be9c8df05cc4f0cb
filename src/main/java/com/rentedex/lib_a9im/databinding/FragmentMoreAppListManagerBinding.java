/*
 * Holds typed references to a layout whose TitledLinearLayout root contains one required
 * EmptyRecyclerView. bind looks up that view and throws if it is absent. Both inflate methods
 * inflate without attaching, add the root to the parent only on request, and then call bind. The
 * root is also exposed as titleLl.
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
import com.rentedex.lib_view_style.view.other.EmptyRecyclerView;

public final class FragmentMoreAppListManagerBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final EmptyRecyclerView rv;

  @NonNull
  public final TitledLinearLayout titleLl;

  private FragmentMoreAppListManagerBinding(@NonNull TitledLinearLayout rootView,
      @NonNull EmptyRecyclerView rv, @NonNull TitledLinearLayout titleLl) {
    this.rootView = rootView;
    this.rv = rv;
    this.titleLl = titleLl;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreAppListManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreAppListManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false, so the parent only supplies layout params; a null parent with
    // attachToParent true throws on the next line.
    View root = inflater.inflate(R.layout.fragment_more_app_list_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreAppListManagerBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id set to the missing view's id for the error
    // below.
    missingId: {
      id = R.id.rv;
      EmptyRecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The root is reused as the title layout, so a root of any other type fails this cast.
      TitledLinearLayout titleLl = (TitledLinearLayout) rootView;

      return new FragmentMoreAppListManagerBinding((TitledLinearLayout) rootView, rv, titleLl);
    }
    // Resolves the numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
