/*
 * Typed access to the provider_voice layout: a LinearLayout root with llSend, flPlaySend,
 * ibPlaySend, the asbProgressSend SeekBar, tvTimeSend and tvMessage. Both inflate overloads
 * inflate the layout and pass its root to bind. bind looks up the six children by id in
 * declaration order, stops at the first absent one and throws with its resource name; only when
 * all six are present does it build the binding.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;

/**
 * Binding for provider_voice. Every view field is required, so bind either returns a complete binding or throws.
 */
public final class ProviderVoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSend;

  @NonNull
  public final FrameLayout flPlaySend;

  /**
   * Each field's type is enforced when bind assigns the lookup result; a view of another class
   * under the same id throws ClassCastException there.
   */
  @NonNull
  public final ImageView ibPlaySend;

  @NonNull
  public final SeekBar asbProgressSend;

  @NonNull
  public final TextView tvTimeSend;

  @NonNull
  public final TextView tvMessage;

  private ProviderVoiceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llSend, @NonNull FrameLayout flPlaySend, @NonNull ImageView ibPlaySend, @NonNull SeekBar asbProgressSend, @NonNull TextView tvTimeSend, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.llSend = llSend;
    this.flPlaySend = flPlaySend;
    this.ibPlaySend = ibPlaySend;
    this.asbProgressSend = asbProgressSend;
    this.tvTimeSend = tvTimeSend;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true the root is added to parent
    // afterwards, which must then be non-null.
    View root = inflater.inflate(R.layout.provider_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderVoiceBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the six lookups; if ibPlaySend is missing, the block breaks
    // with id equal to R.id.ibPlaySend, and the later views are never searched.
    missingId: {
      id = R.id.llSend;
      LinearLayout llSend = ViewBindings.findChildViewById(rootView, id);
      if (llSend == null) {
        break missingId;
      }

      id = R.id.flPlaySend;
      FrameLayout flPlaySend = ViewBindings.findChildViewById(rootView, id);
      if (flPlaySend == null) {
        break missingId;
      }

      id = R.id.ibPlaySend;
      ImageView ibPlaySend = ViewBindings.findChildViewById(rootView, id);
      if (ibPlaySend == null) {
        break missingId;
      }

      id = R.id.asbProgressSend;
      SeekBar asbProgressSend = ViewBindings.findChildViewById(rootView, id);
      if (asbProgressSend == null) {
        break missingId;
      }

      id = R.id.tvTimeSend;
      TextView tvTimeSend = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeSend == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Reached only after all six lookups return non-null; the root cast requires a LinearLayout.
      return new ProviderVoiceBinding((LinearLayout) rootView, llSend, flPlaySend, ibPlaySend, asbProgressSend, tvTimeSend, tvMessage);
    }
    // getResourceName gives the full name, with package, type and entry, so the message says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
