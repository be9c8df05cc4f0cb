/*
 * Looks up the icon and two labels of one grid item and holds them, with the root, for direct use.
 * inflate creates the views and hands them to bind. bind checks each required id in turn and fails
 * with the name of the first one it cannot find.
 */
package com.rentedex.a9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rentedex.a9.R;

/**
 * View binding for item_tab_bottom_more: one item of the "more" panel's grid.
 */
public final class ItemTabBottomMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tvA;

  @NonNull
  public final TextView tvB;

  private ItemTabBottomMoreBinding(@NonNull LinearLayout rootView, @NonNull ImageView iv, @NonNull TextView tvA, @NonNull TextView tvB) {
    this.rootView = rootView;
    this.iv = iv;
    this.tvA = tvA;
    this.tvB = tvB;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabBottomMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabBottomMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent's layout params apply while the
    // returned view stays the item root. A true attachToParent then needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.item_tab_bottom_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabBottomMoreBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so breaking out of this block leaves it naming the
    // missing view for the message below.
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv_a;
      TextView tvA = ViewBindings.findChildViewById(rootView, id);
      if (tvA == null) {
        break missingId;
      }

      id = R.id.tv_b;
      TextView tvB = ViewBindings.findChildViewById(rootView, id);
      if (tvB == null) {
        break missingId;
      }

      // The root must be the layout's LinearLayout; any other view class fails this cast.
      return new ItemTabBottomMoreBinding((LinearLayout) rootView, iv, tvA, tvB);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
