/*
 * Binds the toast_incoingcall layout, whose LinearLayout root holds three text views: company
 * name, department and name. inflate creates the views and passes the root to bind. bind finds
 * each child by ID in a fixed order and returns a holder with final fields. Any missing child
 * makes it throw, naming that child.
 */
package com.rentedex.lib_a9basebiz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9basebiz.R;

public final class ToastIncoingcallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final TextView department;

  @NonNull
  public final TextView name;

  private ToastIncoingcallBinding(@NonNull LinearLayout rootView,
      @NonNull TextView companyName, @NonNull TextView department, @NonNull TextView name) {
    this.rootView = rootView;
    this.companyName = companyName;
    this.department = department;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastIncoingcallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastIncoingcallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so inflate returns the new root, not the parent. A true attachToParent needs
    // a non-null parent, which gets the root added by hand.
    View root = inflater.inflate(R.layout.toast_incoingcall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastIncoingcallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set just before each lookup, so a break leaves it holding the ID that failed. If
    // company_name and department are found but name is not, id is R.id.name.
    missingId: {
      id = R.id.company_name;
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.department;
      TextView department = ViewBindings.findChildViewById(rootView, id);
      if (department == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // All three children were found; the cast needs the layout root to be a LinearLayout, or it
      // throws ClassCastException.
      return new ToastIncoingcallBinding((LinearLayout) rootView, companyName, department, name);
    }
    // Turns the failing ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
