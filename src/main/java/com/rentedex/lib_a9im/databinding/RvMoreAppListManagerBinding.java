/*
 * Holds typed references to the views of rv_more_app_list_manager under a LinearLayout root: three
 * children found by id, plus sm, which is the root itself. Inflation and binding both end in bind.
 * bind builds the holder only when all three lookups succeed, and otherwise throws an exception
 * naming the absent id.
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
 * RvMoreAppListManagerBinding类，文件->相关文件（rv_more_app_list_manager.xml）
 */
public final class RvMoreAppListManagerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout cl;

    @NonNull
    public final ImageView ivLogo;

    /**
     * Set to the root view by bind rather than found by id, so sm and getRoot() return the same
     * object.
     */
    @NonNull
    public final LinearLayout sm;

    @NonNull
    public final TextView tvName;

    private RvMoreAppListManagerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cl,
                                        @NonNull ImageView ivLogo, @NonNull LinearLayout sm,
                                        @NonNull TextView tvName) {
        this.rootView = rootView;
        this.cl = cl;
        this.ivLogo = ivLogo;
        this.sm = sm;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RvMoreAppListManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, since addView is called on it.
     */
    @NonNull
    public static RvMoreAppListManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        final View view = inflater.inflate(R.layout.rv_more_app_list_manager, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static RvMoreAppListManagerBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup, so the exception after the labeled block names the
        // missing child. For example, a layout lacking tv_name throws an exception naming tv_name.
        int id;
        missingId:
        {
            id = R.id.cl;
            final LinearLayout cl = ViewBindings.findChildViewById(rootView, id);
            if (cl == null) break missingId;
            id = R.id.iv_logo;
            final ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) break missingId;
            // Taking the root needs no lookup and cannot break out of the block; id keeps the id
            // of iv_logo until the next line resets it. A root that is not a LinearLayout fails
            // here with ClassCastException.
            final LinearLayout sm = (LinearLayout) rootView;
            id = R.id.tv_name;
            final TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) break missingId;
            return new RvMoreAppListManagerBinding((LinearLayout) rootView, cl, ivLogo, sm, tvName);
        }
        String missingId;
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
