/*
 * Gives typed access to the multi-device row from layout_multi_device_item: its LinearLayout root,
 * the exit and iv images and the tv text. inflate always finishes in bind. bind looks up each
 * child by id and either builds the holder or throws, naming the first id it could not find.
 */
package com.rentedex.lib_a9im.databinding;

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

import com.rentedex.lib_a9im.R;

public final class LayoutMultiDeviceItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView exit;
    @NonNull
    public final ImageView iv;
    @NonNull
    public final TextView tv;
    private LayoutMultiDeviceItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView exit,
            @NonNull ImageView iv, @NonNull TextView tv) {
        this.rootView = rootView;
        this.exit = exit;
        this.iv = iv;
        this.tv = tv;
    }
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    @NonNull
    public static LayoutMultiDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    @NonNull
    public static LayoutMultiDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent still supplies layout params, then attaches by
        // hand; attachToParent true therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_multi_device_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    @NonNull
    public static LayoutMultiDeviceItemBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after a break it still names the view that was missing.
        missingId: {
            id = R.id.exit;
            ImageView exit = ViewBindings.findChildViewById(rootView, id);
            if (exit == null) {
                break missingId;
            }
            id = R.id.iv;
            ImageView iv = ViewBindings.findChildViewById(rootView, id);
            if (iv == null) {
                break missingId;
            }
            id = R.id.tv;
            TextView tv = ViewBindings.findChildViewById(rootView, id);
            if (tv == null) {
                break missingId;
            }

            // Reached only when all three children were found; the cast requires the layout's root
            // to be a LinearLayout.
            return new LayoutMultiDeviceItemBinding((LinearLayout) rootView, exit, iv, tv);
        }
        // Turns the numeric id into its resource name so the exception message says which view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
