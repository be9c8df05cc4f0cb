/*
 * Binds the provider_group_notification layout, a LinearLayout root holding a single TextView, to
 * a typed field. inflate creates the tree and bind finds the one child by id, throwing a
 * NullPointerException with its resource name if it is absent.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;

/**
 * Binding for provider_group_notification. Every view field is required, so bind either returns a complete binding or throws.
 */
public final class ProviderGroupNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rcMsg;

  /**
   * Private, so instances come only from bind, which has already checked rcMsg.
   */
  private ProviderGroupNotificationBinding(@NonNull LinearLayout rootView, @NonNull TextView rcMsg) {
    this.rootView = rootView;
    this.rcMsg = rcMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderGroupNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderGroupNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, then added to parent only on request; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.provider_group_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderGroupNotificationBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block holds just one lookup here, so whenever the error path runs, id is
    // R.id.rcMsg.
    missingId: {
      id = R.id.rcMsg;
      TextView rcMsg = ViewBindings.findChildViewById(rootView, id);
      if (rcMsg == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout, while rcMsg must sit beneath it.
      return new ProviderGroupNotificationBinding((LinearLayout) rootView, rcMsg);
    }
    // getResourceName converts the numeric id into a readable name such as package:id/rcMsg before
    // it is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
