/*
 * Binds the complaints form layout, a button, five text fields and a titled root, and exposes them
 * as typed final fields. inflate creates the view tree and delegates to bind. bind looks up each
 * required child by id in a fixed order and fails fast with the resource name of the first absent
 * one. Otherwise it builds the holder. The root must be a TitledLinearLayout, and titleLl refers
 * to it.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;

public final class FragmentComplaintsBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final Button btn;

  @NonNull
  public final EditText dep;

  @NonNull
  public final EditText obj;

  @NonNull
  public final EditText phone;

  @NonNull
  public final EditText reason;

  @NonNull
  public final EditText sub;

  /**
   * Not a separate child: bind assigns the root view here, so titleLl and getRoot return the same
   * instance.
   */
  @NonNull
  public final TitledLinearLayout titleLl;

  private FragmentComplaintsBinding(@NonNull TitledLinearLayout rootView, @NonNull Button btn,
      @NonNull EditText dep, @NonNull EditText obj, @NonNull EditText phone,
      @NonNull EditText reason, @NonNull EditText sub, @NonNull TitledLinearLayout titleLl) {
    this.rootView = rootView;
    this.btn = btn;
    this.dep = dep;
    this.obj = obj;
    this.phone = phone;
    this.reason = reason;
    this.sub = sub;
    this.titleLl = titleLl;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComplaintsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComplaintsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_complaints, parent, false);
    // With attachToParent true the view is added by hand after inflation; with false the caller
    // owns placing getRoot into a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComplaintsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run btn, dep, obj, phone, reason, sub in that order. If dep and sub were both
    // absent, the search stops at dep and only dep is reported.
    missingId: {
      id = R.id.btn;
      Button btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.dep;
      EditText dep = ViewBindings.findChildViewById(rootView, id);
      if (dep == null) {
        break missingId;
      }

      id = R.id.obj;
      EditText obj = ViewBindings.findChildViewById(rootView, id);
      if (obj == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.reason;
      EditText reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      id = R.id.sub;
      EditText sub = ViewBindings.findChildViewById(rootView, id);
      if (sub == null) {
        break missingId;
      }

      TitledLinearLayout titleLl = (TitledLinearLayout) rootView;

      return new FragmentComplaintsBinding((TitledLinearLayout) rootView, btn, dep, obj, phone,
          reason, sub, titleLl);
    }
    // getResourceName returns the full package:type/entry form, so the message names the missing
    // view even though id here is only an int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
