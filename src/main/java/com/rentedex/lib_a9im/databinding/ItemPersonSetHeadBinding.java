/*
 * Holds references to the views of the item_person_set_head layout: a LinearLayout root, an avatar
 * and name and description texts. inflate produces the root and hands it to bind, which looks up
 * each child by id. bind returns the binding or throws a NullPointerException naming the first
 * absent view.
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
import com.rentedex.lib_a9im.widget.Avatar;

public final class ItemPersonSetHeadBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Avatar ivHead;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvName;

    private ItemPersonSetHeadBinding(@NonNull LinearLayout rootView, @NonNull Avatar ivHead,
            @NonNull TextView tvDesc, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivHead = ivHead;
        this.tvDesc = tvDesc;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPersonSetHeadBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation: no parent, nothing attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPersonSetHeadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Setting attach to false keeps the returned view as the layout root that bind expects.
        // With attachToParent true, parent must be non-null because it receives the view.
        View root = inflater.inflate(R.layout.item_person_set_head, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPersonSetHeadBinding bind(@NonNull View rootView) {
        // The first missing child view is reported after the labeled block.
        int id;
        missingId: {
            // Children are checked in the order avatar, description, name, and id is updated
            // before each lookup so it still names the failed one after a break.
            id = R.id.iv_head;
            Avatar ivHead = ViewBindings.findChildViewById(rootView, id);
            if (ivHead == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails this cast with ClassCastException.
            return new ItemPersonSetHeadBinding((LinearLayout) rootView, ivHead, tvDesc, tvName);
        }
        // This is reached only by a break, and the id is resolved to its resource name for the
        // error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
