/*
 * Wraps the history_chat_header layout, whose root is itself a TextView; the same object is
 * exposed both as the root and as tvHeader.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentedex.collie.R;

public final class HistoryChatHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvHeader;

  private HistoryChatHeaderBinding(@NonNull TextView rootView, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryChatHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryChatHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.history_chat_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryChatHeaderBinding bind(@NonNull View rootView) {
    // bind performs no ID lookup, so this explicit check is its only null guard; any TextView
    // passed in is accepted whatever its ID.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvHeader is the root cast to TextView, so a root of any other type throws ClassCastException
    // here.
    TextView tvHeader = (TextView) rootView;

    return new HistoryChatHeaderBinding((TextView) rootView, tvHeader);
  }
}
