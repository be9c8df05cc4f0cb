/*
 * Holds the four child views of one custom emoji cell: the image, a mask view, the check container
 * and its CheckBox. bind looks them up once by id. inflate creates the root unattached, adds it to
 * parent itself when attachToParent is true, and then passes it to bind.
 */
package com.rentedex.imageselector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.rentedex.imageselector.R;

/** Views of rc_custom_emoji_item.xml, one emoji of the custom emoji grid. */
public final class RcCustomEmojiItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final ImageView rcExtCustomEmojiItem;
  @NonNull
  public final View mask;
  @NonNull
  public final LinearLayout llCheck;
  @NonNull
  public final CheckBox check;

  /**
   * Private, so instances come only from bind.
   */
  private RcCustomEmojiItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView rcExtCustomEmojiItem, @NonNull View mask, @NonNull LinearLayout llCheck, @NonNull CheckBox check) {
    this.rootView = rootView;
    this.rcExtCustomEmojiItem = rcExtCustomEmojiItem;
    this.mask = mask;
    this.llCheck = llCheck;
    this.check = check;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcCustomEmojiItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcCustomEmojiItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still gives the root that parent's layout params;
    // a true attachToParent with a null parent throws on the next step.
    View root = inflater.inflate(R.layout.rc_custom_emoji_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first view the layout lacks. */
  @NonNull
  public static RcCustomEmojiItemBinding bind(@NonNull View rootView) {
    // The lookups run in this order, so the first absent id is the one named in the exception.
    ImageView rcExtCustomEmojiItem = find(rootView, R.id.rc_ext_custom_emoji_item);
    View mask = find(rootView, R.id.mask);
    LinearLayout llCheck = find(rootView, R.id.ll_check);
    CheckBox check = find(rootView, R.id.check);
    return new RcCustomEmojiItemBinding((FrameLayout) rootView, rcExtCustomEmojiItem, mask, llCheck, check);
  }

  /**
   * findViewById searches the whole subtree below root, so a matching id at any depth is accepted.
   */
  private static <T extends View> T find(View root, int id) {
    // The cast to T is unchecked; a view of the wrong class surfaces as ClassCastException at the
    // assignment in bind.
    T view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return view;
  }
}
