/*
 * Binds the views of the activity_server_add layout, whose root is a FrameLayout. Both inflate
 * overloads inflate the layout and pass its root to bind. bind resolves fourteen required children
 * in a fixed order, builds the binding only if all are present, and otherwise throws a
 * NullPointerException for the first id it could not find.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;
import com.rentedex.collie.view.view.ClearAbleEditText;

public final class ActivityServerAddBinding implements ViewBinding {
  /**
   * The FrameLayout passed to bind. It is exposed through getRoot, while the children are public
   * fields.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout configGuide;

  @NonNull
  public final TextView configManual;

  @NonNull
  public final LinearLayout configServer;

  /**
   * Declared as a plain View, so callers get only View methods. bind requires it to exist but not
   * to have any particular subclass.
   */
  @NonNull
  public final View cover;

  @NonNull
  public final TextView delete;

  /**
   * portEt, remarksEt and urlEt are ClearAbleEditText instances from the app's own view package. A
   * layout element of another type at these ids fails the assignment inside bind.
   */
  @NonNull
  public final ClearAbleEditText portEt;

  @NonNull
  public final TextView quickSetting;

  @NonNull
  public final ClearAbleEditText remarksEt;

  @NonNull
  public final TextView scanQrCode;

  @NonNull
  public final TextView scanServer;

  @NonNull
  public final ImageView serverAddBack;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView title;

  @NonNull
  public final ClearAbleEditText urlEt;

  /**
   * Private. Instances come only from bind, which has already checked every argument for null.
   */
  private ActivityServerAddBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout configGuide, @NonNull TextView configManual,
      @NonNull LinearLayout configServer, @NonNull View cover, @NonNull TextView delete,
      @NonNull ClearAbleEditText portEt, @NonNull TextView quickSetting,
      @NonNull ClearAbleEditText remarksEt, @NonNull TextView scanQrCode,
      @NonNull TextView scanServer, @NonNull ImageView serverAddBack, @NonNull TextView submit,
      @NonNull TextView title, @NonNull ClearAbleEditText urlEt) {
    this.rootView = rootView;
    this.configGuide = configGuide;
    this.configManual = configManual;
    this.configServer = configServer;
    this.cover = cover;
    this.delete = delete;
    this.portEt = portEt;
    this.quickSetting = quickSetting;
    this.remarksEt = remarksEt;
    this.scanQrCode = scanQrCode;
    this.scanServer = scanServer;
    this.serverAddBack = serverAddBack;
    this.submit = submit;
    this.title = title;
    this.urlEt = urlEt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServerAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached with a null parent. This is shorthand for the three-argument overload
    // with attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServerAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater so the call returns the layout root itself. parent still
    // supplies layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_server_add, parent, false);
    // A null parent together with attachToParent true throws a NullPointerException here, before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order under the labeled block. Only the first missing id is reported,
   * even if several are absent.
   */
  @NonNull
  public static ActivityServerAddBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with id set to the first view that is not found.
    int id;
    missingId: {
      id = R.id.config_guide;
      LinearLayout configGuide = ViewBindings.findChildViewById(rootView, id);
      if (configGuide == null) {
        break missingId;
      }

      id = R.id.config_manual;
      TextView configManual = ViewBindings.findChildViewById(rootView, id);
      if (configManual == null) {
        break missingId;
      }

      id = R.id.config_server;
      LinearLayout configServer = ViewBindings.findChildViewById(rootView, id);
      if (configServer == null) {
        break missingId;
      }

      id = R.id.cover;
      View cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.port_et;
      ClearAbleEditText portEt = ViewBindings.findChildViewById(rootView, id);
      if (portEt == null) {
        break missingId;
      }

      id = R.id.quick_setting;
      TextView quickSetting = ViewBindings.findChildViewById(rootView, id);
      if (quickSetting == null) {
        break missingId;
      }

      id = R.id.remarks_et;
      ClearAbleEditText remarksEt = ViewBindings.findChildViewById(rootView, id);
      if (remarksEt == null) {
        break missingId;
      }

      id = R.id.scanQrCode;
      TextView scanQrCode = ViewBindings.findChildViewById(rootView, id);
      if (scanQrCode == null) {
        break missingId;
      }

      id = R.id.scanServer;
      TextView scanServer = ViewBindings.findChildViewById(rootView, id);
      if (scanServer == null) {
        break missingId;
      }

      id = R.id.server_add_back;
      ImageView serverAddBack = ViewBindings.findChildViewById(rootView, id);
      if (serverAddBack == null) {
        break missingId;
      }

      // R.id.submit, R.id.title and R.id.delete are app-wide constants that other layouts also
      // use. Each binding finds the view with that id within its own tree.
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
      ClearAbleEditText urlEt = ViewBindings.findChildViewById(rootView, id);
      if (urlEt == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after all fourteen lookups pass. A root of another type
      // surfaces as a ClassCastException here.
      return new ActivityServerAddBinding((FrameLayout) rootView, configGuide, configManual,
          configServer, cover, delete, portEt, quickSetting, remarksEt, scanQrCode, scanServer,
          serverAddBack, submit, title, urlEt);
    }
    // Converts the int in id into its full resource name for the message. For example, a layout
    // without url_et produces "Missing required view with ID: " followed by the resource name for
    // R.id.url_et.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
