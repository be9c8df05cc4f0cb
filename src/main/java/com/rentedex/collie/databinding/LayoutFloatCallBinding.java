/*
 * Inflates or wraps the layout_float_call hierarchy, whose root is a CardView, and keeps direct
 * references to its two TextViews so callers need not look them up again. Both inflate overloads
 * lead into bind, which finds each child by id, throws with the missing view's resource name, and
 * otherwise builds the holder; getRoot returns the CardView to place on screen.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

public final class LayoutFloatCallBinding implements ViewBinding {
  /**
   * This is the layout's own root, never the parent passed to inflate; it is typed as CardView, so
   * getRoot needs no cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView saveAddressBook;

  @NonNull
  public final TextView tvUserName;

  private LayoutFloatCallBinding(@NonNull CardView rootView, @NonNull TextView saveAddressBook,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.saveAddressBook = saveAddressBook;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatCallBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container supplies layout params and nothing is attached, so the
    // caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the call return the layout's root rather than the parent;
    // a non-null parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.layout_float_call, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatCallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup, so on a break it still names the view that was not found.
      id = R.id.save_address_book;
      TextView saveAddressBook = ViewBindings.findChildViewById(rootView, id);
      if (saveAddressBook == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // rootView must be this layout's CardView root; any other view type makes the cast throw
      // ClassCastException.
      return new LayoutFloatCallBinding((CardView) rootView, saveAddressBook, tvUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if save_address_book is found but tv_user_name is not, id still holds
    // R.id.tv_user_name and the message ends with id/tv_user_name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
