/*
 * Binds the layout_topic_conclusion layout to a holder with four required children under a
 * LinearLayout root: a LinearLayout container, an SVGImageView from the AndroidSVG library and two
 * TextViews. Both inflate overloads create the view tree and pass its root to bind. bind checks
 * the children in the order conclusion_content, conclusion_no_content, conclusion_svg,
 * conclusion_title and throws on the first one that is absent.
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

public final class LayoutTopicConclusionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout conclusionContent;

  @NonNull
  public final TextView conclusionNoContent;

  @NonNull
  public final SVGImageView conclusionSvg;

  @NonNull
  public final TextView conclusionTitle;

  /**
   * Private, so a binding exists only after bind has found all four children.
   */
  private LayoutTopicConclusionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout conclusionContent, @NonNull TextView conclusionNoContent,
      @NonNull SVGImageView conclusionSvg, @NonNull TextView conclusionTitle) {
    this.rootView = rootView;
    this.conclusionContent = conclusionContent;
    this.conclusionNoContent = conclusionNoContent;
    this.conclusionSvg = conclusionSvg;
    this.conclusionTitle = conclusionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTopicConclusionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is unattached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTopicConclusionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because attachToRoot is false; with
    // attachToParent true the root is added by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_topic_conclusion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTopicConclusionBinding bind(@NonNull View rootView) {
    // Looks up each required child view and stops at the first missing id.
    int id;
    missingId: {
      id = R.id.conclusion_content;
      LinearLayout conclusionContent = ViewBindings.findChildViewById(rootView, id);
      if (conclusionContent == null) {
        break missingId;
      }

      id = R.id.conclusion_no_content;
      TextView conclusionNoContent = ViewBindings.findChildViewById(rootView, id);
      if (conclusionNoContent == null) {
        break missingId;
      }

      id = R.id.conclusion_svg;
      // findChildViewById's result is cast to SVGImageView at this assignment, so the layout must
      // declare that class under conclusion_svg, or a ClassCastException is thrown here.
      SVGImageView conclusionSvg = ViewBindings.findChildViewById(rootView, id);
      if (conclusionSvg == null) {
        break missingId;
      }

      id = R.id.conclusion_title;
      TextView conclusionTitle = ViewBindings.findChildViewById(rootView, id);
      if (conclusionTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout and must be one, or ClassCastException is thrown.
      return new LayoutTopicConclusionBinding((LinearLayout) rootView, conclusionContent,
          conclusionNoContent, conclusionSvg, conclusionTitle);
    }
    // For example, when the content container and the no-content text exist but conclusion_svg is
    // missing, id is R.id.conclusion_svg, conclusion_title is never searched, and the message
    // names conclusion_svg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
