/*
 * Binds the footer of the all-message list, exposing the RelativeLayout with id rl_all_search so
 * callers can, for example, attach a click handler. inflate builds the layout and defers to bind,
 * which checks for that one child and throws a NullPointerException naming it if it is absent.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;

public final class ItemAllMessageFootBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlAllSearch;

  private ItemAllMessageFootBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlAllSearch) {
    this.rootView = rootView;
    this.rlAllSearch = rlAllSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAllMessageFootBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root gets no layout params from inflation, so a parent must supply
    // them before it measures as declared.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAllMessageFootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_all_message_foot, parent, false);
    // Attaching is done after inflation with attach set to false, so the caller still receives the
    // footer root; attaching with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAllMessageFootBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.rl_all_search;
      // findChildViewById searches only beneath the root, so the root itself cannot satisfy this
      // id.
      RelativeLayout rlAllSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlAllSearch == null) {
        break missingId;
      }

      return new ItemAllMessageFootBinding((LinearLayout) rootView, rlAllSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
