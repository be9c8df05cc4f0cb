/*
 * Holds typed references to the image and two text views of the rv_item_group_tab_add_select
 * layout under a LinearLayout root. Both inflate overloads inflate without attaching and then call
 * bind. bind looks the three children up by id and throws a NullPointerException naming the first
 * one missing.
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

/**
 * RvItemGroupTabAddSelectBinding类，文件->相关文件（rv_item_group_tab_add_select.xml）
 */
public final class RvItemGroupTabAddSelectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final TextView tvActionAdd;

    @NonNull
    public final TextView tvName;

    /**
     * Reached only from bind, once all three children are non-null.
     */
    private RvItemGroupTabAddSelectBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLogo,
                                           @NonNull TextView tvActionAdd, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivLogo = ivLogo;
        this.tvActionAdd = tvActionAdd;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RvItemGroupTabAddSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null for addView. When it is false, parent
     * may be null, and the root then gets no layout params from a container.
     */
    @NonNull
    public static RvItemGroupTabAddSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        final View view = inflater.inflate(R.layout.rv_item_group_tab_add_select, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static RvItemGroupTabAddSelectBinding bind(@NonNull View rootView) {
        // Lookup order is iv_logo, tv_action_add, tv_name, and id is set before each one. For
        // example, a layout missing tv_action_add throws an exception naming it without checking
        // tv_name.
        int id;
        missingId:
        {
            id = R.id.iv_logo;
            final ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) break missingId;
            id = R.id.tv_action_add;
            final TextView tvActionAdd = ViewBindings.findChildViewById(rootView, id);
            if (tvActionAdd == null) break missingId;
            id = R.id.tv_name;
            final TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) break missingId;
            // The cast needs the bound root to be a LinearLayout.
            return new RvItemGroupTabAddSelectBinding((LinearLayout) rootView, ivLogo, tvActionAdd, tvName);
        }
        String missingId;
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
