/*
 * Holds typed references to the four children of the rv_item_selected_list layout under a
 * LinearLayout root; one of them is an Avatar widget from this library. Both inflate overloads end
 * in bind, which resolves the children by id and throws an exception naming the first one that is
 * absent. Every field of a returned holder is therefore non-null.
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
import com.rentedex.lib_a9im.widget.Avatar;

/**
 * RvItemSelectedListBinding类，文件->相关文件（rv_item_selected_list.xml）
 */
public final class RvItemSelectedListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView bt;

    /**
     * Declared as Avatar, so the view with this id must be that widget, or the generic lookup in
     * bind throws ClassCastException on assignment.
     */
    @NonNull
    public final Avatar iv;

    @NonNull
    public final TextView tv;

    @NonNull
    public final TextView tvRole;

    private RvItemSelectedListBinding(@NonNull LinearLayout rootView, @NonNull ImageView bt, @NonNull Avatar iv,
                                      @NonNull TextView tv, @NonNull TextView tvRole) {
        this.rootView = rootView;
        this.bt = bt;
        this.iv = iv;
        this.tv = tv;
        this.tvRole = tvRole;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RvItemSelectedListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Requires a non-null parent when attachToParent is true. Otherwise parent is used only for
     * layout params during inflation.
     */
    @NonNull
    public static RvItemSelectedListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        final View view = inflater.inflate(R.layout.rv_item_selected_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static RvItemSelectedListBinding bind(@NonNull View rootView) {
        // Lookups run in the order bt, iv, tv, tv_role, and id keeps the one in progress so a
        // break reports it. For example, it reports tv_role when the first three were found.
        int id;
        missingId:
        {
            id = R.id.bt;
            final ImageView bt = ViewBindings.findChildViewById(rootView, id);
            if (bt == null) break missingId;
            id = R.id.iv;
            final Avatar iv = ViewBindings.findChildViewById(rootView, id);
            if (iv == null) break missingId;
            id = R.id.tv;
            final TextView tv = ViewBindings.findChildViewById(rootView, id);
            if (tv == null) break missingId;
            id = R.id.tv_role;
            final TextView tvRole = ViewBindings.findChildViewById(rootView, id);
            if (tvRole == null) break missingId;
            // The cast needs the bound root to be a LinearLayout.
            return new RvItemSelectedListBinding((LinearLayout) rootView, bt, iv, tv, tvRole);
        }
        String missingId;
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
