/*
 * Binds the activity_server_list layout, whose RelativeLayout root holds four required children.
 * Both inflate overloads inflate the layout and call bind, which finds each child by id in order.
 * Binding either succeeds with every field set or throws a NullPointerException naming the first
 * id not found.
 */
package com.rentedex.collie.databinding;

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

import com.rentedex.collie.R;

public final class ActivityServerListBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts it to RelativeLayout when building the binding.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView add;

  @NonNull
  public final LinearLayout serverList;

  @NonNull
  public final ImageView serverListBack;

  @NonNull
  public final TextView submit;

  private ActivityServerListBinding(@NonNull RelativeLayout rootView, @NonNull TextView add,
      @NonNull LinearLayout serverList, @NonNull ImageView serverListBack,
      @NonNull TextView submit) {
    this.rootView = rootView;
    this.add = add;
    this.serverList = serverList;
    this.serverListBack = serverListBack;
    this.submit = submit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServerListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, the same as inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true, addView does the attach and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_server_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks add, server_list, server_list_back and submit in that order. For example, if add is
   * missing, none of the later ids are searched.
   */
  @NonNull
  public static ActivityServerListBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with id set to the first view that is not found.
    int id;
    missingId: {
      id = R.id.add;
      TextView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.server_list;
      LinearLayout serverList = ViewBindings.findChildViewById(rootView, id);
      if (serverList == null) {
        break missingId;
      }

      id = R.id.server_list_back;
      ImageView serverListBack = ViewBindings.findChildViewById(rootView, id);
      if (serverListBack == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // Only runs once all four views are found. A root that is not a RelativeLayout fails the
      // cast here.
      return new ActivityServerListBinding((RelativeLayout) rootView, add, serverList,
          serverListBack, submit);
    }
    // id is the first id whose lookup returned null. The message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
