/*
 * Gives typed access to the fragment_meeting_summary layout: a RelativeLayout root and eleven
 * child views. Among them are a ScrollView, four LinearLayouts, three TextViews and three
 * SVGImageView instances from the AndroidSVG library. inflate builds the tree, and bind resolves
 * each child by ID in a fixed order. The private constructor stores the results in final fields,
 * so the whole set is either bound at once or not at all.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caverock.androidsvg.SVGImageView;
import com.rentedex.collie.R;

public final class FragmentMeetingSummaryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout createToDo;

  @NonNull
  public final LinearLayout frameLoading;

  @NonNull
  public final TextView item1;

  @NonNull
  public final TextView item2;

  @NonNull
  public final TextView item3;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final LinearLayout send;

  @NonNull
  public final SVGImageView svgImg1;

  @NonNull
  public final SVGImageView svgImg2;

  @NonNull
  public final SVGImageView svgImg3;

  /**
   * Since several parameters share a type, a swapped pair here or in bind's call would still
   * compile and silently bind the wrong view, so the argument order must match.
   */
  private FragmentMeetingSummaryBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout container, @NonNull LinearLayout createToDo,
      @NonNull LinearLayout frameLoading, @NonNull TextView item1, @NonNull TextView item2,
      @NonNull TextView item3, @NonNull ScrollView scroll, @NonNull LinearLayout send,
      @NonNull SVGImageView svgImg1, @NonNull SVGImageView svgImg2, @NonNull SVGImageView svgImg3) {
    this.rootView = rootView;
    this.container = container;
    this.createToDo = createToDo;
    this.frameLoading = frameLoading;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.scroll = scroll;
    this.send = send;
    this.svgImg1 = svgImg1;
    this.svgImg2 = svgImg2;
    this.svgImg3 = svgImg3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeetingSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeetingSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout root, not parent, is returned; parent only lends layout
    // parameters unless attachToParent requests the addView below.
    View root = inflater.inflate(R.layout.fragment_meeting_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeetingSummaryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow the field order from container to svgImg3. With eleven checks, the first
    // absent ID wins and the rest are never searched, so fixing one reported ID may reveal another
    // on the next run.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.create_to_do;
      LinearLayout createToDo = ViewBindings.findChildViewById(rootView, id);
      if (createToDo == null) {
        break missingId;
      }

      id = R.id.frame_loading;
      LinearLayout frameLoading = ViewBindings.findChildViewById(rootView, id);
      if (frameLoading == null) {
        break missingId;
      }

      // item1, item2 and item3 are separate IDs, each checked on its own.
      id = R.id.item1;
      TextView item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item2;
      TextView item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.item3;
      TextView item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.send;
      LinearLayout send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.svg_img1;
      SVGImageView svgImg1 = ViewBindings.findChildViewById(rootView, id);
      if (svgImg1 == null) {
        break missingId;
      }

      id = R.id.svg_img2;
      SVGImageView svgImg2 = ViewBindings.findChildViewById(rootView, id);
      if (svgImg2 == null) {
        break missingId;
      }

      id = R.id.svg_img3;
      SVGImageView svgImg3 = ViewBindings.findChildViewById(rootView, id);
      if (svgImg3 == null) {
        break missingId;
      }

      // Reached only when every one of the eleven lookups returned a view; the root cast requires
      // a RelativeLayout.
      return new FragmentMeetingSummaryBinding((RelativeLayout) rootView, container, createToDo,
          frameLoading, item1, item2, item3, scroll, send, svgImg1, svgImg2, svgImg3);
    }
    // id still holds the ID of the failed lookup here, for instance the svg_img2 ID when only that
    // view is absent, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
