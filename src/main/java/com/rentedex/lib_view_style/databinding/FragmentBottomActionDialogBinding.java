/*
 * Binds the bottom action dialog's layout, a LinearLayout root holding a TextView title and a
 * RecyclerView of actions. Both inflate overloads funnel into bind. bind looks each child up by id
 * under the root and builds the binding only when every view is found. Otherwise it throws, naming
 * the first id that was missing.
 */
package com.rentedex.lib_view_style.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_view_style.R;

/** Binds R.layout.fragment_bottom_action_dialog: a title above the list of actions. */
public final class FragmentBottomActionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView title;

  private FragmentBottomActionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycler, @NonNull TextView title) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomActionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomActionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps attachment under this method's
    // control. The parent still supplies layout params during inflation.
    View root = inflater.inflate(R.layout.fragment_bottom_action_dialog, parent, false);
    // attachToParent true needs a non-null parent, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomActionDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets either failed lookup jump straight to the error. id still holds the
    // id that failed, so recycler is reported before title.
    missingId: {
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentBottomActionDialogBinding((LinearLayout) rootView, recycler, title);
    }
    // getResourceName gives the full "package:type/name" form, so the message names the exact
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
