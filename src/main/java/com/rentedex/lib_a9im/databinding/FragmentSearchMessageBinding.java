/*
 * Holds direct references to the views of the search-message layout, whose root is a
 * TitledLinearLayout. inflate always inflates detached, adds the root to the parent itself when
 * asked, and then calls bind. bind looks up each required child by id and fails with the resource
 * name of the first one missing. The titleLayout field is the root view itself, not a child.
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
import com.rentedex.lib_titlebar.TitledLinearLayout;

public final class FragmentSearchMessageBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final LinearLayout imgDialogLoadingBg;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TitledLinearLayout titleLayout;

  @NonNull
  public final TextView tvDialogMsg;

  private FragmentSearchMessageBinding(@NonNull TitledLinearLayout rootView,
      @NonNull LinearLayout imgDialogLoadingBg, @NonNull RecyclerView rvContent,
      @NonNull TitledLinearLayout titleLayout, @NonNull TextView tvDialogMsg) {
    this.rootView = rootView;
    this.imgDialogLoadingBg = imgDialogLoadingBg;
    this.rvContent = rvContent;
    this.titleLayout = titleLayout;
    this.tvDialogMsg = tvDialogMsg;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater only reads the parent's layout params; attaching
    // happens below.
    View root = inflater.inflate(R.layout.fragment_search_message, parent, false);
    if (attachToParent) {
      // The parent must be non-null whenever attachToParent is true, since the root is added to it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchMessageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup first stores its id in id, so a break leaves the id of the missing view for the
    // error below.
    missingId: {
      id = R.id.img_dialog_loading_bg;
      LinearLayout imgDialogLoadingBg = ViewBindings.findChildViewById(rootView, id);
      if (imgDialogLoadingBg == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      // The root doubles as the title layout, so binding throws a ClassCastException if the root
      // is any other type.
      TitledLinearLayout titleLayout = (TitledLinearLayout) rootView;

      id = R.id.tv_dialog_msg;
      TextView tvDialogMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMsg == null) {
        break missingId;
      }

      return new FragmentSearchMessageBinding((TitledLinearLayout) rootView, imgDialogLoadingBg,
          rvContent, titleLayout, tvDialogMsg);
    }
    // Resolves the id to its resource name so the exception names the missing view rather than a
    // raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
