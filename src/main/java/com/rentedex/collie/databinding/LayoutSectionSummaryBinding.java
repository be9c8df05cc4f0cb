/*
 * Holds typed references into the layout_section_summary hierarchy, a LinearLayout root with a
 * child LinearLayout, two TextViews and an SVGImageView. Every instance comes from bind, called
 * directly or at the end of an inflate overload. bind looks up the four children in a fixed order
 * and throws at the first absent one, so fields are never null once the holder exists.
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

import com.caverock.androidsvg.SVGImageView;
import com.rentedex.collie.R;

public final class LayoutSectionSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout sectionList;

  @NonNull
  public final TextView sectionNoContent;

  @NonNull
  public final SVGImageView sectionSvg;

  @NonNull
  public final TextView sectionTitle;

  private LayoutSectionSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout sectionList, @NonNull TextView sectionNoContent,
      @NonNull SVGImageView sectionSvg, @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.sectionList = sectionList;
    this.sectionNoContent = sectionNoContent;
    this.sectionSvg = sectionSvg;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSectionSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root detached with default layout params; the caller adds
    // getRoot() where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSectionSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so inflate returns the layout's LinearLayout root for bind, not the parent;
    // the parent only shapes layout params.
    View root = inflater.inflate(R.layout.layout_section_summary, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSectionSummaryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is updated before each lookup, so after a break it names the view that was not found.
      id = R.id.section_list;
      LinearLayout sectionList = ViewBindings.findChildViewById(rootView, id);
      if (sectionList == null) {
        // Breaking out skips both the remaining lookups and the constructor call, and goes
        // straight to the throw.
        break missingId;
      }

      id = R.id.section_no_content;
      TextView sectionNoContent = ViewBindings.findChildViewById(rootView, id);
      if (sectionNoContent == null) {
        break missingId;
      }

      id = R.id.section_svg;
      SVGImageView sectionSvg = ViewBindings.findChildViewById(rootView, id);
      if (sectionSvg == null) {
        break missingId;
      }

      id = R.id.section_title;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      // rootView must be the LinearLayout root of this layout, or the cast throws
      // ClassCastException.
      return new LayoutSectionSummaryBinding((LinearLayout) rootView, sectionList, sectionNoContent,
          sectionSvg, sectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if section_list is absent, the first lookup fails, id stays R.id.section_list,
    // and no later child is checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
