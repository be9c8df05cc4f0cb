/*
 * Holds typed references to a roll-conversation layout: a TitledLinearLayout root and one required
 * FrameLayout. bind looks up the FrameLayout and throws with its resource name if it is absent.
 * Both inflate methods inflate without attaching, add the root to the parent only on request, and
 * then bind.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;

public final class FragmentRollConversationBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final FrameLayout fl;

  private FragmentRollConversationBinding(@NonNull TitledLinearLayout rootView,
      @NonNull FrameLayout fl) {
    this.rootView = rootView;
    this.fl = fl;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRollConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRollConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation from attaching; the next lines attach manually, and a null
    // parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.fragment_roll_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRollConversationBinding bind(@NonNull View rootView) {
    int id;
    // If the FrameLayout is absent, the code breaks out of this block with id holding its id for
    // the error below.
    missingId: {
      id = R.id.fl;
      FrameLayout fl = ViewBindings.findChildViewById(rootView, id);
      if (fl == null) {
        break missingId;
      }

      // Casting the root fails unless the layout's root is a TitledLinearLayout.
      return new FragmentRollConversationBinding((TitledLinearLayout) rootView, fl);
    }
    // getResourceName gives the readable name of the missing id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
