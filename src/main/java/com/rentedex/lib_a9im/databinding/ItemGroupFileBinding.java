/*
 * Holds typed references to the views of a swipeable group-file row built from item_group_file,
 * whose root is a SwipeMenuLayout. bind looks up seven required children by id and stops at the
 * first one missing, naming it in a NullPointerException. The root itself is also exposed as sm,
 * so getRoot and sm return the same object.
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

import com.rentedex.common.view.SwipeMenuLayout;
import com.rentedex.lib_a9im.R;
import com.rentedex.lib_view_style.view.other.SureClickTextView;

public final class ItemGroupFileBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final TextView clickTv;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final ImageView fileType;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final SureClickTextView remove;

  /**
   * The same object as rootView; it is never searched for among the children.
   */
  @NonNull
  public final SwipeMenuLayout sm;

  @NonNull
  public final ImageView toMessage;

  private ItemGroupFileBinding(@NonNull SwipeMenuLayout rootView, @NonNull TextView clickTv,
      @NonNull TextView fileName, @NonNull TextView fileSize, @NonNull ImageView fileType,
      @NonNull LinearLayout llItem, @NonNull SureClickTextView remove, @NonNull SwipeMenuLayout sm,
      @NonNull ImageView toMessage) {
    this.rootView = rootView;
    this.clickTv = clickTv;
    this.fileName = fileName;
    this.fileSize = fileSize;
    this.fileType = fileType;
    this.llItem = llItem;
    this.remove = remove;
    this.sm = sm;
    this.toMessage = toMessage;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves layout params; attaching happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_group_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupFileBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being searched, so a break reports the first missing view.
    missingId: {
      id = R.id.click_tv;
      TextView clickTv = ViewBindings.findChildViewById(rootView, id);
      if (clickTv == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.file_size;
      TextView fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.file_type;
      ImageView fileType = ViewBindings.findChildViewById(rootView, id);
      if (fileType == null) {
        break missingId;
      }

      id = R.id.ll_item;
      LinearLayout llItem = ViewBindings.findChildViewById(rootView, id);
      if (llItem == null) {
        break missingId;
      }

      id = R.id.remove;
      SureClickTextView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      // sm is the root cast, not a child lookup, so it can never be the missing view, and id is
      // left unchanged here.
      SwipeMenuLayout sm = (SwipeMenuLayout) rootView;

      id = R.id.to_message;
      ImageView toMessage = ViewBindings.findChildViewById(rootView, id);
      if (toMessage == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field; a root that is not a SwipeMenuLayout
      // has already thrown ClassCastException at the cast for sm.
      return new ItemGroupFileBinding((SwipeMenuLayout) rootView, clickTv, fileName, fileSize,
          fileType, llItem, remove, sm, toMessage);
    }
    // Example: if file_size is absent, click_tv and file_name are found, id is R.id.file_size, and
    // its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
