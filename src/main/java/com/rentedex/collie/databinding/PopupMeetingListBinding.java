/*
 * Binds the popup_meeting_list layout, whose LinearLayout root holds two LinearLayout children,
 * ll_delete and ll_rename. bind looks those up in that order, then takes popupRoot from the root
 * itself, so popupRoot and getRoot return the same view. A missing child stops binding with a
 * NullPointerException naming its id.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

public final class PopupMeetingListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llRename;

  /**
   * Same object as rootView; no separate child lookup backs it.
   */
  @NonNull
  public final LinearLayout popupRoot;

  private PopupMeetingListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llDelete,
      @NonNull LinearLayout llRename, @NonNull LinearLayout popupRoot) {
    this.rootView = rootView;
    this.llDelete = llDelete;
    this.llRename = llRename;
    this.popupRoot = popupRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMeetingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMeetingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so a parent only affects layout params. A true attach flag with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.popup_meeting_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMeetingListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ll_delete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.ll_rename;
      LinearLayout llRename = ViewBindings.findChildViewById(rootView, id);
      if (llRename == null) {
        break missingId;
      }

      // Taken by cast after both lookups succeed, without touching id. A root that is not a
      // LinearLayout throws a ClassCastException here.
      LinearLayout popupRoot = (LinearLayout) rootView;

      // The root is cast a second time for the private field, so rootView and popupRoot hold the
      // same reference.
      return new PopupMeetingListBinding((LinearLayout) rootView, llDelete, llRename, popupRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
