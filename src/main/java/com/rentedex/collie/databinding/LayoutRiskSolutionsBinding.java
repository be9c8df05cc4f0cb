/*
 * Binds the layout_risk_solutions hierarchy, a LinearLayout root holding a child LinearLayout, two
 * TextViews and an SVGImageView, as typed final fields. Inflation by either overload ends in bind.
 * bind checks each child under the root in order and builds the holder only when all four are
 * present; otherwise it throws with the first absent view's resource name.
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

public final class LayoutRiskSolutionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout riskList;

  @NonNull
  public final TextView riskNoContent;

  @NonNull
  public final SVGImageView riskSvg;

  @NonNull
  public final TextView riskTitle;

  private LayoutRiskSolutionsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout riskList,
      @NonNull TextView riskNoContent, @NonNull SVGImageView riskSvg,
      @NonNull TextView riskTitle) {
    this.rootView = rootView;
    this.riskList = riskList;
    this.riskNoContent = riskNoContent;
    this.riskSvg = riskSvg;
    this.riskTitle = riskTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRiskSolutionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the view is not attached, and its root gets default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRiskSolutionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the returned View is the layout root passed to bind; a given parent
    // only shapes the root's layout params.
    View root = inflater.inflate(R.layout.layout_risk_solutions, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRiskSolutionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Writing id before each lookup is what lets the throw after the block name the absent
      // child.
      id = R.id.risk_list;
      LinearLayout riskList = ViewBindings.findChildViewById(rootView, id);
      if (riskList == null) {
        // The break abandons the remaining lookups, so only the earliest absent child in this
        // order is reported.
        break missingId;
      }

      id = R.id.risk_no_content;
      TextView riskNoContent = ViewBindings.findChildViewById(rootView, id);
      if (riskNoContent == null) {
        break missingId;
      }

      id = R.id.risk_svg;
      SVGImageView riskSvg = ViewBindings.findChildViewById(rootView, id);
      if (riskSvg == null) {
        break missingId;
      }

      id = R.id.risk_title;
      TextView riskTitle = ViewBindings.findChildViewById(rootView, id);
      if (riskTitle == null) {
        break missingId;
      }

      // Needs rootView to be the layout's LinearLayout root, or the cast throws
      // ClassCastException.
      return new LayoutRiskSolutionsBinding((LinearLayout) rootView, riskList, riskNoContent,
          riskSvg, riskTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, with risk_no_content absent, id holds R.id.risk_no_content and the message ends
    // with id/risk_no_content.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
