/*
 * Holds typed references to the views of a person layout under a TitledLinearLayout root: a clear
 * button, an add icon, an Avatar, a top row, a list and two text views. bind looks up seven
 * children in declaration order and stops at the first one that is absent, throwing an exception
 * that names it. The root is reused as titleLl without any lookup. Both inflate methods inflate
 * without attaching, attach the root only on request, and then bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_a9im.widget.Avatar;
import com.rentedex.lib_titlebar.TitledLinearLayout;

public final class FragmentPersonBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final TextView btClear;

  @NonNull
  public final ImageView ivAdd;

  /**
   * The Avatar view type from this module's widget package.
   */
  @NonNull
  public final Avatar ivHead;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TitledLinearLayout titleLl;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSchedule;

  private FragmentPersonBinding(@NonNull TitledLinearLayout rootView, @NonNull TextView btClear,
      @NonNull ImageView ivAdd, @NonNull Avatar ivHead, @NonNull LinearLayout llTop,
      @NonNull RecyclerView rv, @NonNull TitledLinearLayout titleLl, @NonNull TextView tvName,
      @NonNull TextView tvSchedule) {
    this.rootView = rootView;
    this.btClear = btClear;
    this.ivAdd = ivAdd;
    this.ivHead = ivHead;
    this.llTop = llTop;
    this.rv = rv;
    this.titleLl = titleLl;
    this.tvName = tvName;
    this.tvSchedule = tvSchedule;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the parent only supplies layout params; the root is added to
    // parent on the next line only when requested.
    View root = inflater.inflate(R.layout.fragment_person, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path, with id still
    // holding the id that failed.
    missingId: {
      id = R.id.btClear;
      TextView btClear = ViewBindings.findChildViewById(rootView, id);
      if (btClear == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_head;
      Avatar ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.llTop;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // titleLl is not looked up; it is the root cast to TitledLinearLayout. Because this step
      // does not change id, the lookups before and after it keep their own ids for the error
      // report.
      TitledLinearLayout titleLl = (TitledLinearLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_schedule;
      TextView tvSchedule = ViewBindings.findChildViewById(rootView, id);
      if (tvSchedule == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView for getRoot and once as titleLl.
      return new FragmentPersonBinding((TitledLinearLayout) rootView, btClear, ivAdd, ivHead, llTop,
          rv, titleLl, tvName, tvSchedule);
    }
    // Resolves the id of the missing view to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
