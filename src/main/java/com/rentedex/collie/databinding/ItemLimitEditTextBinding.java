/*
 * Gives typed access to a text input block: a LinearLayout root holding a clear control, an
 * EditText and a words count text. inflate builds the block and passes it to bind, which finds the
 * three children and throws with the first missing id. editContent is the root itself, so it and
 * getRoot return the same view.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

public final class ItemLimitEditTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clearContent;

  @NonNull
  public final LinearLayout editContent;

  @NonNull
  public final EditText editTv;

  @NonNull
  public final TextView wordsCount;

  private ItemLimitEditTextBinding(@NonNull LinearLayout rootView, @NonNull TextView clearContent,
      @NonNull LinearLayout editContent, @NonNull EditText editTv, @NonNull TextView wordsCount) {
    this.rootView = rootView;
    this.clearContent = clearContent;
    this.editContent = editContent;
    this.editTv = editTv;
    this.wordsCount = wordsCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLimitEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLimitEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the inflater returns this layout's root; attaching follows below
    // when requested, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_limit_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLimitEditTextBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.clear_content;
      TextView clearContent = ViewBindings.findChildViewById(rootView, id);
      if (clearContent == null) {
        break missingId;
      }

      // Taken straight from the root rather than found by id, so this field can only fail by the
      // cast, never by the missing-view error.
      LinearLayout editContent = (LinearLayout) rootView;

      id = R.id.edit_tv;
      // A missing edit_tv is reported even when words_count is also missing, since edit_tv is
      // looked up first.
      EditText editTv = ViewBindings.findChildViewById(rootView, id);
      if (editTv == null) {
        break missingId;
      }

      id = R.id.words_count;
      TextView wordsCount = ViewBindings.findChildViewById(rootView, id);
      if (wordsCount == null) {
        break missingId;
      }

      return new ItemLimitEditTextBinding((LinearLayout) rootView, clearContent, editContent,
          editTv, wordsCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
