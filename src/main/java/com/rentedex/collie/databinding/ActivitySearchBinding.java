/*
 * Gives typed access to the views of the activity_search layout. Both inflate overloads build the
 * view tree and hand its root to bind. bind looks up each required child by id in a fixed order
 * and stores the results in public final fields. If a lookup finds nothing, binding stops with a
 * NullPointerException that names that id. The constructor is private, so a binding exists only
 * when bind succeeds, and every field of a returned binding is non-null.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;
import com.rentedex.collie.view.view.TagLayout;

public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. bind casts the given root to LinearLayout, so a
   * layout whose top element has another type fails with a ClassCastException, not with the
   * missing-id error.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout delIcon;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final TextView ivClear;

  @NonNull
  public final TagLayout layoutTags;

  @NonNull
  public final LinearLayout llDelAll;

  @NonNull
  public final LinearLayout llSearchHistory;

  @NonNull
  public final LinearLayout noSearchData;

  @NonNull
  public final ImageView placeholderImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout searchBarContainer;

  @NonNull
  public final LinearLayout searchBox;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvClearAll;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvPlaceholderText;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the arguments is
   * null here.
   */
  private ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout delIcon,
      @NonNull EditText etSearch, @NonNull TextView ivClear, @NonNull TagLayout layoutTags,
      @NonNull LinearLayout llDelAll, @NonNull LinearLayout llSearchHistory,
      @NonNull LinearLayout noSearchData, @NonNull ImageView placeholderImage,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout searchBarContainer,
      @NonNull LinearLayout searchBox, @NonNull TextView tvCancel, @NonNull TextView tvClearAll,
      @NonNull TextView tvFinish, @NonNull TextView tvHistory, @NonNull TextView tvPlaceholderText) {
    this.rootView = rootView;
    this.delIcon = delIcon;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.layoutTags = layoutTags;
    this.llDelAll = llDelAll;
    this.llSearchHistory = llSearchHistory;
    this.noSearchData = noSearchData;
    this.placeholderImage = placeholderImage;
    this.recyclerView = recyclerView;
    this.searchBarContainer = searchBarContainer;
    this.searchBox = searchBox;
    this.tvCancel = tvCancel;
    this.tvClearAll = tvClearAll;
    this.tvFinish = tvFinish;
    this.tvHistory = tvHistory;
    this.tvPlaceholderText = tvPlaceholderText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere. This is the same as calling inflate(inflater, null, false).
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, even when attaching. parent is used only to build the root's
    // layout params. The attach is done by addView below, so bind receives the layout's own root
    // rather than parent.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException. When it is false, a null parent is allowed.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the attach. A missing id therefore throws while the root is already a
    // child of parent.
    return bind(root);
  }

  /**
   * Accepts any view tree that was already inflated from activity_search.
   * ViewBindings.findChildViewById searches beneath rootView, and the sixteen child views are
   * checked in the same order as the fields.
   */
  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with id set to the first view that is not found.
    int id;
    missingId: {
      id = R.id.delIcon;
      LinearLayout delIcon = ViewBindings.findChildViewById(rootView, id);
      if (delIcon == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivClear;
      TextView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.layoutTags;
      TagLayout layoutTags = ViewBindings.findChildViewById(rootView, id);
      if (layoutTags == null) {
        break missingId;
      }

      id = R.id.llDelAll;
      LinearLayout llDelAll = ViewBindings.findChildViewById(rootView, id);
      if (llDelAll == null) {
        break missingId;
      }

      id = R.id.llSearchHistory;
      LinearLayout llSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (llSearchHistory == null) {
        break missingId;
      }

      id = R.id.noSearchData;
      LinearLayout noSearchData = ViewBindings.findChildViewById(rootView, id);
      if (noSearchData == null) {
        break missingId;
      }

      // This id and tv_placeholder_text use snake_case names, while the fields are camelCase. The
      // R.id constant must match the id in the layout, not the field name.
      id = R.id.placeholder_image;
      ImageView placeholderImage = ViewBindings.findChildViewById(rootView, id);
      if (placeholderImage == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchBarContainer;
      LinearLayout searchBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchBarContainer == null) {
        break missingId;
      }

      id = R.id.searchBox;
      LinearLayout searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvClearAll;
      TextView tvClearAll = ViewBindings.findChildViewById(rootView, id);
      if (tvClearAll == null) {
        break missingId;
      }

      id = R.id.tvFinish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.tvHistory;
      TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tv_placeholder_text;
      TextView tvPlaceholderText = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceholderText == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The cast of rootView to LinearLayout also
      // happens only here, after every id was found.
      return new ActivitySearchBinding((LinearLayout) rootView, delIcon, etSearch, ivClear,
          layoutTags, llDelAll, llSearchHistory, noSearchData, placeholderImage, recyclerView,
          searchBarContainer, searchBox, tvCancel, tvClearAll, tvFinish, tvHistory,
          tvPlaceholderText);
    }
    // id still holds the last value set before the break, which is the first missing view. For
    // example, if delIcon and etSearch are found but ivClear is not, the message gives
    // R.id.ivClear's full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
