/*
 * Holds the views of the fragment_short_code layout: a LinearLayout root with an ImageView named
 * back, TextViews named submit and title, and a ClearAbleEditText named urlEt. inflate creates the
 * tree, and bind finds the four children by ID. The private constructor keeps them in final
 * fields.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;
import com.rentedex.collie.view.view.ClearAbleEditText;

public final class FragmentShortCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView title;

  @NonNull
  public final ClearAbleEditText urlEt;

  private FragmentShortCodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView submit, @NonNull TextView title, @NonNull ClearAbleEditText urlEt) {
    this.rootView = rootView;
    this.back = back;
    this.submit = submit;
    this.title = title;
    this.urlEt = urlEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShortCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no layout parameters from a container and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShortCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_short_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShortCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run back, submit, title, urlEt; the first one returning null ends the block with
      // id naming it.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.url_et;
      // A view under url_et that is not a ClearAbleEditText throws ClassCastException on this
      // assignment instead of reaching the null check.
      ClearAbleEditText urlEt = ViewBindings.findChildViewById(rootView, id);
      if (urlEt == null) {
        break missingId;
      }

      return new FragmentShortCodeBinding((LinearLayout) rootView, back, submit, title, urlEt);
    }
    // Only a break reaches this point, so the thrown message always names one of the four IDs
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
