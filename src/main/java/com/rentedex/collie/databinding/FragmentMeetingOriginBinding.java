/*
 * Binds the fragment_meeting_origin layout, keeping its RelativeLayout root together with two
 * LinearLayouts, a ProgressBar and a RecyclerView named rc. inflate produces the view tree, and
 * bind resolves the four children by resource ID. bind hands them to the private constructor only
 * when all are present.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

public final class FragmentMeetingOriginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout noContent;

  @NonNull
  public final LinearLayout originLoading;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rc;

  private FragmentMeetingOriginBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout noContent, @NonNull LinearLayout originLoading,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rc) {
    this.rootView = rootView;
    this.noContent = noContent;
    this.originLoading = originLoading;
    this.progressBar = progressBar;
    this.rc = rc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeetingOriginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeetingOriginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the return value is always the layout root that bind
    // expects, never parent.
    View root = inflater.inflate(R.layout.fragment_meeting_origin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeetingOriginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The four lookups run in the order noContent, originLoading, progressBar, rc. If, say,
    // originLoading is absent, id keeps its ID, and progressBar and rc are never searched.
    missingId: {
      id = R.id.no_content;
      LinearLayout noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }

      id = R.id.origin_loading;
      LinearLayout originLoading = ViewBindings.findChildViewById(rootView, id);
      if (originLoading == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rc;
      RecyclerView rc = ViewBindings.findChildViewById(rootView, id);
      if (rc == null) {
        break missingId;
      }

      // The cast assumes the layout's top-level element is a RelativeLayout; any other root type
      // throws ClassCastException here.
      return new FragmentMeetingOriginBinding((RelativeLayout) rootView, noContent, originLoading,
          progressBar, rc);
    }
    // The message carries the resolved name, for example ending in id/rc when the RecyclerView is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
