/*
 * Inflates or wraps the dialog_permission_top layout and keeps typed references to its two text
 * views and its LinearLayout root. Both inflate overloads end in bind. bind looks up each required
 * child by id and either builds the binding or throws an error naming the first id it could not
 * find. Callers place the tree through getRoot and reach the children through the public fields.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

public final class DialogPermissionTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView permissionMessage;

  @NonNull
  public final TextView permissionTitle;

  /**
   * This is the same object as rootView, because bind assigns the root itself here rather than
   * looking up a child.
   */
  @NonNull
  public final LinearLayout permissionTopDialog;

  private DialogPermissionTopBinding(@NonNull LinearLayout rootView,
      @NonNull TextView permissionMessage, @NonNull TextView permissionTitle,
      @NonNull LinearLayout permissionTopDialog) {
    this.rootView = rootView;
    this.permissionMessage = permissionMessage;
    this.permissionTitle = permissionTitle;
    this.permissionTopDialog = permissionTopDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionTopBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are resolved against it. Attaching
    // happens in the step below, so attachToParent=true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_permission_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionTopBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its id below.
    int id;
    // Example: if permission_message is found but permission_title is not, id still holds
    // R.id.permission_title when the break runs, so the error names that view.
    missingId: {
      id = R.id.permission_message;
      TextView permissionMessage = ViewBindings.findChildViewById(rootView, id);
      if (permissionMessage == null) {
        break missingId;
      }

      id = R.id.permission_title;
      TextView permissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (permissionTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here instead of the
      // missing-view error.
      LinearLayout permissionTopDialog = (LinearLayout) rootView;

      return new DialogPermissionTopBinding((LinearLayout) rootView, permissionMessage,
          permissionTitle, permissionTopDialog);
    }
    // The int id is turned into its full resource name so the exception message says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
