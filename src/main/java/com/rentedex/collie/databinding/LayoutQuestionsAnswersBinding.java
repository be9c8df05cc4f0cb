/*
 * Binds the layout_questions_answers hierarchy, a LinearLayout root with a child LinearLayout, two
 * TextViews and an SVGImageView, to typed final fields. Both inflate overloads pass the inflated
 * root to bind. bind looks up the four children in a fixed order and throws naming the first
 * absent one, so a returned holder never has a null field.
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

public final class LayoutQuestionsAnswersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemList;

  @NonNull
  public final TextView qANoContent;

  @NonNull
  public final SVGImageView qASvg;

  @NonNull
  public final TextView qATitle;

  private LayoutQuestionsAnswersBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemList, @NonNull TextView qANoContent, @NonNull SVGImageView qASvg,
      @NonNull TextView qATitle) {
    this.rootView = rootView;
    this.itemList = itemList;
    this.qANoContent = qANoContent;
    this.qASvg = qASvg;
    this.qATitle = qATitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuestionsAnswersBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root is detached and gets default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuestionsAnswersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the call returns the layout root, which bind needs; the parent only
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.layout_questions_answers, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuestionsAnswersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set ahead of each lookup so the error path can report which view it was looking for.
      id = R.id.item_list;
      LinearLayout itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        // A null result leaves the labelled block at once, skipping construction.
        break missingId;
      }

      id = R.id.q_a_no_content;
      TextView qANoContent = ViewBindings.findChildViewById(rootView, id);
      if (qANoContent == null) {
        break missingId;
      }

      id = R.id.q_a_svg;
      SVGImageView qASvg = ViewBindings.findChildViewById(rootView, id);
      if (qASvg == null) {
        break missingId;
      }

      id = R.id.q_a_title;
      TextView qATitle = ViewBindings.findChildViewById(rootView, id);
      if (qATitle == null) {
        break missingId;
      }

      // The cast needs rootView to be the layout's LinearLayout root, or it throws
      // ClassCastException.
      return new LayoutQuestionsAnswersBinding((LinearLayout) rootView, itemList, qANoContent,
          qASvg, qATitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if q_a_title alone is absent, the first three lookups pass and the message ends
    // with id/q_a_title.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
