/*
 * Holds typed references to the msg_view_empty layout: a RelativeLayout root, the ImageView
 * img_empty, its LinearLayout container and the TextView tv_empty. inflate creates the layout and
 * passes the root to bind. bind looks up each id and builds the holder only when all three are
 * found; otherwise it throws, naming the first id that is absent.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;

public final class MsgViewEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgEmpty;

  @NonNull
  public final LinearLayout imgEmptyContainer;

  @NonNull
  public final TextView tvEmpty;

  private MsgViewEmptyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgEmpty,
      @NonNull LinearLayout imgEmptyContainer, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.imgEmpty = imgEmpty;
    this.imgEmptyContainer = imgEmptyContainer;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgViewEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgViewEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets the parent supply layout params. The view is then
    // added by hand only when asked. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.msg_view_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgViewEmptyBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    // Each lookup leaves this block on the first null, skipping the constructor; ids after that
    // one are not searched.
    missingId: {
      id = R.id.img_empty;
      ImageView imgEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imgEmpty == null) {
        break missingId;
      }

      id = R.id.img_empty_container;
      LinearLayout imgEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (imgEmptyContainer == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The cast needs the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new MsgViewEmptyBinding((RelativeLayout) rootView, imgEmpty, imgEmptyContainer,
          tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means callers never get a holder with a missing
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
