/*
 * Binds the content_search layout: a search input with delete and cancel controls, a result
 * ListView, a status-bar spacer view, and an empty-state section that is wrapped in its own nested
 * binding. inflate builds the tree and calls bind; bind resolves each child by ID. For ll_empty it
 * passes the found view to MsgViewEmptyBinding.bind instead of storing the raw view. Any missing
 * ID stops the work with a NullPointerException that names that ID.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;

public final class ContentSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearchInput;

  /**
   * Declared as a plain View, so a view of any class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View fakeStatusBar;

  @NonNull
  public final ImageView imgSearch1;

  @NonNull
  public final ImageView imgSearchDel;

  @NonNull
  public final ListView listSearchView;

  /**
   * Holds a nested binding rather than a view; the empty-state children are reached through this
   * object.
   */
  @NonNull
  public final MsgViewEmptyBinding llEmpty;

  /**
   * The field name says ll, but the type is RelativeLayout, and a view of another class at this ID
   * fails when it is assigned.
   */
  @NonNull
  public final RelativeLayout llSearchInput;

  @NonNull
  public final TextView tvSearchCancel;

  private ContentSearchBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearchInput,
      @NonNull View fakeStatusBar, @NonNull ImageView imgSearch1, @NonNull ImageView imgSearchDel,
      @NonNull ListView listSearchView, @NonNull MsgViewEmptyBinding llEmpty,
      @NonNull RelativeLayout llSearchInput, @NonNull TextView tvSearchCancel) {
    this.rootView = rootView;
    this.etSearchInput = etSearchInput;
    this.fakeStatusBar = fakeStatusBar;
    this.imgSearch1 = imgSearch1;
    this.imgSearchDel = imgSearchDel;
    this.listSearchView = listSearchView;
    this.llEmpty = llEmpty;
    this.llSearchInput = llSearchInput;
    this.tvSearchCancel = tvSearchCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params; attaching is left to the
    // addView call below.
    View root = inflater.inflate(R.layout.content_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSearchBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    // Eight children are checked in declaration order; the nested binding for ll_empty is built
    // between the ll_empty and ll_search_input checks.
    missingId: {
      id = R.id.et_search_input;
      EditText etSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (etSearchInput == null) {
        break missingId;
      }

      id = R.id.fake_status_bar;
      View fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      id = R.id.img_search_1;
      ImageView imgSearch1 = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch1 == null) {
        break missingId;
      }

      id = R.id.img_search_del;
      ImageView imgSearchDel = ViewBindings.findChildViewById(rootView, id);
      if (imgSearchDel == null) {
        break missingId;
      }

      id = R.id.list_search_view;
      ListView listSearchView = ViewBindings.findChildViewById(rootView, id);
      if (listSearchView == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      // Only presence is checked here, so the lookup uses the View type; the typed checks happen
      // inside the nested bind.
      View llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }
      // This runs before ll_search_input and tv_search_cancel are checked, so any exception from
      // the nested bind surfaces ahead of those lookups.
      MsgViewEmptyBinding binding_llEmpty = MsgViewEmptyBinding.bind(llEmpty);

      id = R.id.ll_search_input;
      RelativeLayout llSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (llSearchInput == null) {
        break missingId;
      }

      id = R.id.tv_search_cancel;
      TextView tvSearchCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchCancel == null) {
        break missingId;
      }

      // The constructor receives the nested binding, not the raw llEmpty view.
      return new ContentSearchBinding((LinearLayout) rootView, etSearchInput, fakeStatusBar,
          imgSearch1, imgSearchDel, listSearchView, binding_llEmpty, llSearchInput,
          tvSearchCancel);
    }
    // id is the last ID assigned before the failed check, which is always the ID of the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
