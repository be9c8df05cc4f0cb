/*
 * Holds typed references to the views of rv_item_gropu_tab_manager, whose root is a
 * SwipeMenuLayout. Either inflate overload passes the inflated view to bind, and bind can also be
 * called on a view inflated elsewhere. bind finds seven children by id, takes sm from the root
 * itself, and builds the holder only when every lookup succeeds. Two of the children are
 * SureClickTextView widgets from the view style library.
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

import com.rentedex.common.view.SwipeMenuLayout;
import com.rentedex.lib_a9im.R;
import com.rentedex.lib_view_style.view.other.SureClickTextView;

/**
 * RvItemGropuTabManagerBinding类，文件->相关文件（rv_item_gropu_tab_manager.xml）
 */
public final class RvItemGropuTabManagerBinding implements ViewBinding {
    /**
     * Same object as sm, since bind passes the cast root for both.
     */
    @NonNull
    private final SwipeMenuLayout rootView;

    @NonNull
    public final LinearLayout cl;

    @NonNull
    public final TextView clickTv;

    @NonNull
    public final SureClickTextView edit;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final ImageView ivMore;

    @NonNull
    public final SureClickTextView remove;

    /**
     * Not looked up by id: bind assigns the root view here, so sm and getRoot() return the same
     * object.
     */
    @NonNull
    public final SwipeMenuLayout sm;

    @NonNull
    public final TextView tvName;

    /**
     * Private, and bind is the only caller; it passes the root twice, once as rootView and once as
     * sm.
     */
    private RvItemGropuTabManagerBinding(@NonNull SwipeMenuLayout rootView, @NonNull LinearLayout cl,
                                         @NonNull TextView clickTv, @NonNull SureClickTextView edit,
                                         @NonNull ImageView ivLogo, @NonNull ImageView ivMore,
                                         @NonNull SureClickTextView remove, @NonNull SwipeMenuLayout sm,
                                         @NonNull TextView tvName) {
        this.rootView = rootView;
        this.cl = cl;
        this.clickTv = clickTv;
        this.edit = edit;
        this.ivLogo = ivLogo;
        this.ivMore = ivMore;
        this.remove = remove;
        this.sm = sm;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public SwipeMenuLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RvItemGropuTabManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Needs a non-null parent when attachToParent is true. Inflation itself never attaches, so the
     * binding's root is the new SwipeMenuLayout and not parent.
     */
    @NonNull
    public static RvItemGropuTabManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        final View view = inflater.inflate(R.layout.rv_item_gropu_tab_manager, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static RvItemGropuTabManagerBinding bind(@NonNull View rootView) {
        // id is set before each lookup runs, so a break leaves it on the missing child. For
        // example, if remove is absent, the message names remove and tv_name is not checked.
        int id;
        missingId:
        {
            id = R.id.cl;
            final LinearLayout cl = ViewBindings.findChildViewById(rootView, id);
            if (cl == null) break missingId;
            id = R.id.click_tv;
            final TextView clickTv = ViewBindings.findChildViewById(rootView, id);
            if (clickTv == null) break missingId;
            id = R.id.edit;
            final SureClickTextView edit = ViewBindings.findChildViewById(rootView, id);
            if (edit == null) break missingId;
            id = R.id.iv_logo;
            final ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) break missingId;
            id = R.id.iv_more;
            final ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMore == null) break missingId;
            id = R.id.remove;
            final SureClickTextView remove = ViewBindings.findChildViewById(rootView, id);
            if (remove == null) break missingId;
            // The root is cast without a lookup, so this step cannot break out of the block. A
            // root of another type throws ClassCastException here rather than the missing-view
            // exception. id still holds the id of remove until the next line resets it.
            final SwipeMenuLayout sm = (SwipeMenuLayout) rootView;
            id = R.id.tv_name;
            final TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) break missingId;
            return new RvItemGropuTabManagerBinding((SwipeMenuLayout) rootView, cl, clickTv, edit, ivLogo, ivMore
                    , remove, sm, tvName);
        }
        String missingId;
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
