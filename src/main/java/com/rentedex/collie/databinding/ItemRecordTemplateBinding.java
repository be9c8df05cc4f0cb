/*
 * Gives typed access to one record template item: a LinearLayout root that also serves as
 * recordTemplateContainer, with a title text and a shortcut text inside. inflate builds the item
 * and passes it to bind, which fills the container from the root and finds the two texts, throwing
 * on the first missing one.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

public final class ItemRecordTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout recordTemplateContainer;

  @NonNull
  public final TextView recordTemplateTitle;

  @NonNull
  public final TextView shortcut;

  private ItemRecordTemplateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout recordTemplateContainer, @NonNull TextView recordTemplateTitle,
      @NonNull TextView shortcut) {
    this.rootView = rootView;
    this.recordTemplateContainer = recordTemplateContainer;
    this.recordTemplateTitle = recordTemplateTitle;
    this.shortcut = shortcut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is kept from attaching so it returns the item root; a requested attach is done
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_record_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordTemplateBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      // This field is the root itself, taken by cast before any id is set, so a root that is not a
      // LinearLayout fails with ClassCastException before any child lookup.
      LinearLayout recordTemplateContainer = (LinearLayout) rootView;

      id = R.id.record_template_title;
      TextView recordTemplateTitle = ViewBindings.findChildViewById(rootView, id);
      if (recordTemplateTitle == null) {
        break missingId;
      }

      id = R.id.shortcut;
      TextView shortcut = ViewBindings.findChildViewById(rootView, id);
      if (shortcut == null) {
        break missingId;
      }

      return new ItemRecordTemplateBinding((LinearLayout) rootView, recordTemplateContainer,
          recordTemplateTitle, shortcut);
    }
    // When both texts are missing, id is still record_template_title, the first one checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
