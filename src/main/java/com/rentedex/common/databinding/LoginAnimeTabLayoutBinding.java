/*
 * Holds typed references to the views of login_anime_tab_layout: a TextView scroll bar and a
 * LinearLayout of tabs inside a LinearLayout root. inflate creates the layout and passes its root
 * to bind, which looks up both children by id and throws a NullPointerException naming the first
 * one missing.
 */
package com.rentedex.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.common.R;

public final class LoginAnimeTabLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loginAnimeScrollBar;

  @NonNull
  public final LinearLayout loginAnimeTabs;

  private LoginAnimeTabLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView loginAnimeScrollBar, @NonNull LinearLayout loginAnimeTabs) {
    this.rootView = rootView;
    this.loginAnimeScrollBar = loginAnimeScrollBar;
    this.loginAnimeTabs = loginAnimeTabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginAnimeTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginAnimeTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the layout; the attachToParent branch adds it, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.login_anime_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginAnimeTabLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.login_anime_scroll_bar;
      // A view with this id of another type throws a ClassCastException, since the generic result
      // is cast to TextView on assignment.
      TextView loginAnimeScrollBar = ViewBindings.findChildViewById(rootView, id);
      if (loginAnimeScrollBar == null) {
        break missingId;
      }

      id = R.id.login_anime_tabs;
      LinearLayout loginAnimeTabs = ViewBindings.findChildViewById(rootView, id);
      if (loginAnimeTabs == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout throws a
      // ClassCastException.
      return new LoginAnimeTabLayoutBinding((LinearLayout) rootView, loginAnimeScrollBar,
          loginAnimeTabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
