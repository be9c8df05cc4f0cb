/*
 * Binds the layout_keywords hierarchy, a LinearLayout root holding an app FlowLayout, an
 * SVGImageView from the androidsvg library and two TextViews. The inflate overloads create the
 * views and pass the root to bind, which looks up each child in a fixed order. It returns a holder
 * with every field set, or throws NullPointerException naming the first absent child.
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
import com.rentedex.collie.view.view.FlowLayout;

public final class LayoutKeywordsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlowLayout keyWords;

  @NonNull
  public final TextView keywordsNoContent;

  @NonNull
  public final SVGImageView keywordsSvg;

  @NonNull
  public final TextView keywordsTitle;

  private LayoutKeywordsBinding(@NonNull LinearLayout rootView, @NonNull FlowLayout keyWords,
      @NonNull TextView keywordsNoContent, @NonNull SVGImageView keywordsSvg,
      @NonNull TextView keywordsTitle) {
    this.rootView = rootView;
    this.keyWords = keyWords;
    this.keywordsNoContent = keywordsNoContent;
    this.keywordsSvg = keywordsSvg;
    this.keywordsTitle = keywordsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKeywordsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets default layout params; add
    // getRoot() to a container afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKeywordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself, which bind needs; the parent, if
    // any, only sets the root's layout params.
    View root = inflater.inflate(R.layout.layout_keywords, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKeywordsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Setting id before the lookup lets the error path report exactly which child is absent.
      id = R.id.key_words;
      FlowLayout keyWords = ViewBindings.findChildViewById(rootView, id);
      if (keyWords == null) {
        // The break skips construction and later lookups, so only the first absent id in this
        // order is reported.
        break missingId;
      }

      id = R.id.keywords_no_content;
      TextView keywordsNoContent = ViewBindings.findChildViewById(rootView, id);
      if (keywordsNoContent == null) {
        break missingId;
      }

      id = R.id.keywords_svg;
      SVGImageView keywordsSvg = ViewBindings.findChildViewById(rootView, id);
      if (keywordsSvg == null) {
        break missingId;
      }

      id = R.id.keywords_title;
      TextView keywordsTitle = ViewBindings.findChildViewById(rootView, id);
      if (keywordsTitle == null) {
        break missingId;
      }

      // All four children were found; rootView must be the layout's LinearLayout, or the cast
      // throws ClassCastException.
      return new LayoutKeywordsBinding((LinearLayout) rootView, keyWords, keywordsNoContent,
          keywordsSvg, keywordsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if keywords_svg is absent, id holds R.id.keywords_svg and the message ends with
    // id/keywords_svg, even if keywords_title is also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
