/*
 * Binds the provider_meeting layout, a LinearLayout root with three TextViews, a join LinearLayout
 * and the ImageView and TextView for join, to typed fields. Both inflate overloads produce a root
 * and pass it to bind. bind resolves six children in the order tvTitle, tvTime, tvID, btJoin,
 * ivJoin, tvJoin. It builds the binding only when all six are present and otherwise throws a
 * NullPointerException naming the first one missing.
 */
package com.rentedex.lib_a9im.databinding;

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

import com.rentedex.lib_a9im.R;

/**
 * Binding for provider_meeting. Every view field is required, so bind either returns a complete binding or throws.
 */
public final class ProviderMeetingBinding implements ViewBinding {
  /**
   * Private root behind getRoot. bind's cast limits the accepted root to a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvID;

  /**
   * Typed as LinearLayout, so the view at id btJoin must be one; another type throws
   * ClassCastException at its lookup instead of null.
   */
  @NonNull
  public final LinearLayout btJoin;

  @NonNull
  public final ImageView ivJoin;

  @NonNull
  public final TextView tvJoin;

  private ProviderMeetingBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvTime, @NonNull TextView tvID, @NonNull LinearLayout btJoin, @NonNull ImageView ivJoin, @NonNull TextView tvJoin) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvTime = tvTime;
    this.tvID = tvID;
    this.btJoin = btJoin;
    this.ivJoin = ivJoin;
    this.tvJoin = tvJoin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but never attaches. The branch below does that
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.provider_meeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderMeetingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, so when several views are missing, the earliest in that
    // order is the one reported.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvID;
      TextView tvID = ViewBindings.findChildViewById(rootView, id);
      if (tvID == null) {
        break missingId;
      }

      id = R.id.btJoin;
      LinearLayout btJoin = ViewBindings.findChildViewById(rootView, id);
      if (btJoin == null) {
        break missingId;
      }

      id = R.id.ivJoin;
      ImageView ivJoin = ViewBindings.findChildViewById(rootView, id);
      if (ivJoin == null) {
        break missingId;
      }

      id = R.id.tvJoin;
      TextView tvJoin = ViewBindings.findChildViewById(rootView, id);
      if (tvJoin == null) {
        break missingId;
      }

      // All six references are non-null here, which the NonNull fields rely on.
      return new ProviderMeetingBinding((LinearLayout) rootView, tvTitle, tvTime, tvID, btJoin, ivJoin, tvJoin);
    }
    // Example: if tvTitle, tvTime and tvID exist but btJoin does not, id is R.id.btJoin, ivJoin
    // and tvJoin are never searched, and the message names btJoin.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
