/*
 * Holds typed references to the secondary conversation screen. It has a FrameLayout root
 * containing a titled bar, a horizontally scrolling tab strip with an extra image view, and two
 * further frames. inflate creates the tree and hands its root to bind, which must find all seven
 * children or throw with the first missing id. Unlike the other titled screens here, the title bar
 * is a child found by id rather than the root itself.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;

public final class FragmentConversatinSecondaryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FrameLayout fullLayoutProvide;

  @NonNull
  public final LinearLayout tab;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final ImageView tabMore;

  @NonNull
  public final HorizontalScrollView tabScroll;

  @NonNull
  public final TitledLinearLayout titleBar;

  private FragmentConversatinSecondaryBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull FrameLayout fullLayoutProvide,
      @NonNull LinearLayout tab, @NonNull LinearLayout tabContainer, @NonNull ImageView tabMore,
      @NonNull HorizontalScrollView tabScroll, @NonNull TitledLinearLayout titleBar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.fullLayoutProvide = fullLayoutProvide;
    this.tab = tab;
    this.tabContainer = tabContainer;
    this.tabMore = tabMore;
    this.tabScroll = tabScroll;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversatinSecondaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent: the root gets no container layout params and must be
    // attached by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConversatinSecondaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_conversatin_secondary, parent, false);
    if (attachToParent) {
      // Attached only after inflation finishes, so root is the layout's own FrameLayout. Inflating
      // with attachToRoot true would return the parent instead and break the cast in bind.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversatinSecondaryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // All seven lookups must succeed before the constructor runs. The first failure breaks out
    // with id set to that view, so if tab_more is missing, tab_scroll and title_bar are never
    // searched for.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.full_layout_provide;
      FrameLayout fullLayoutProvide = ViewBindings.findChildViewById(rootView, id);
      if (fullLayoutProvide == null) {
        break missingId;
      }

      id = R.id.tab;
      LinearLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.tab_container;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tab_more;
      ImageView tabMore = ViewBindings.findChildViewById(rootView, id);
      if (tabMore == null) {
        break missingId;
      }

      id = R.id.tab_scroll;
      HorizontalScrollView tabScroll = ViewBindings.findChildViewById(rootView, id);
      if (tabScroll == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Found as a descendant rather than taken from the root, so the root can stay a FrameLayout
      // with the title bar inside it.
      TitledLinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout. Any other root type fails here with a
      // ClassCastException instead of the missing-view error.
      return new FragmentConversatinSecondaryBinding((FrameLayout) rootView, fragmentContainer,
          fullLayoutProvide, tab, tabContainer, tabMore, tabScroll, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
