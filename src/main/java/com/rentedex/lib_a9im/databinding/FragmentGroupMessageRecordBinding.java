/*
 * Binds the fragment_group_message_record layout to typed fields: a LinearLayout root holding an
 * EmptyRecyclerView under rv, a plain RecyclerView under rvSender, a ClearAbleEditText under sv,
 * and several text and layout views. inflate inflates and hands the root to bind. bind resolves
 * seven required IDs in order, then either builds the instance or throws a NullPointerException
 * naming the first missing one.
 */
package com.rentedex.lib_a9im.databinding;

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

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_view_style.view.dialog.ClearAbleEditText;
import com.rentedex.lib_view_style.view.other.EmptyRecyclerView;

public final class FragmentGroupMessageRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSender;

  @NonNull
  public final TextView reset;

  @NonNull
  public final EmptyRecyclerView rv;

  /**
   * Declared as a plain RecyclerView, unlike rv, which must be an EmptyRecyclerView.
   */
  @NonNull
  public final RecyclerView rvSender;

  @NonNull
  public final ClearAbleEditText sv;

  @NonNull
  public final TextView tvSender;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so every instance comes from bind with all seven views found.
   */
  private FragmentGroupMessageRecordBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSender, @NonNull TextView reset, @NonNull EmptyRecyclerView rv,
      @NonNull RecyclerView rvSender, @NonNull ClearAbleEditText sv, @NonNull TextView tvSender,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.llSender = llSender;
    this.reset = reset;
    this.rv = rv;
    this.rvSender = rvSender;
    this.sv = sv;
    this.tvSender = tvSender;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupMessageRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupMessageRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching is handled separately below.
    View root = inflater.inflate(R.layout.fragment_group_message_record, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupMessageRecordBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the ID being searched for,
    // which the error message then uses.
    missingId: {
      // IDs here mix camel case (llSender, rvSender) and underscores (tv_sender, tv_time). Each
      // lookup must match its R.id name exactly, so renaming one in the layout means changing it
      // here too.
      id = R.id.llSender;
      LinearLayout llSender = ViewBindings.findChildViewById(rootView, id);
      if (llSender == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.rv;
      EmptyRecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.rvSender;
      RecyclerView rvSender = ViewBindings.findChildViewById(rootView, id);
      if (rvSender == null) {
        break missingId;
      }

      id = R.id.sv;
      ClearAbleEditText sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.tv_sender;
      TextView tvSender = ViewBindings.findChildViewById(rootView, id);
      if (tvSender == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast requires a LinearLayout root.
      return new FragmentGroupMessageRecordBinding((LinearLayout) rootView, llSender, reset, rv,
          rvSender, sv, tvSender, tvTime);
    }
    // For example, with only tv_time absent, the first six lookups succeed, id stays at
    // R.id.tv_time, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
