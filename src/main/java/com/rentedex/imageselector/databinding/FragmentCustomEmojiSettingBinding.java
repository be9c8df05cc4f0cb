/*
 * View binding for the custom emoji settings layout, holding typed references to a
 * TitledLinearLayout root, an emoji grid and two text views. Both inflate overloads end in bind,
 * which looks up the three children in a fixed order and throws on the first one absent, so any
 * binding returned has every field set.
 */
package com.rentedex.imageselector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.imageselector.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;

public final class FragmentCustomEmojiSettingBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final RecyclerView customEmojiGrid;

  @NonNull
  public final TextView tvDeleted;

  @NonNull
  public final TextView tvTop;

  @NonNull
  public static FragmentCustomEmojiSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomEmojiSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root rather than the parent, while a
    // non-null parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_custom_emoji_setting, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; a null parent combined with true throws NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  private FragmentCustomEmojiSettingBinding(@NonNull TitledLinearLayout rootView,
      @NonNull RecyclerView customEmojiGrid, @NonNull TextView tvDeleted, @NonNull TextView tvTop) {
    this.rootView = rootView;
    this.customEmojiGrid = customEmojiGrid;
    this.tvDeleted = tvDeleted;
    this.tvTop = tvTop;
  }

  @NonNull
  public static FragmentCustomEmojiSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still naming the missing view, for the
    // error message below.
    missingId: {
      id = R.id.custom_emoji_grid;
      RecyclerView customEmojiGrid = ViewBindings.findChildViewById(rootView, id);
      if (customEmojiGrid == null) {
        break missingId;
      }

      id = R.id.tv_deleted;
      TextView tvDeleted = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleted == null) {
        break missingId;
      }

      id = R.id.tv_top;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      // The cast requires the layout root to be a TitledLinearLayout, otherwise
      // ClassCastException.
      return new FragmentCustomEmojiSettingBinding((TitledLinearLayout) rootView, customEmojiGrid,
          tvDeleted, tvTop);
    }
    // getResourceName gives the full package:type/entry form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
