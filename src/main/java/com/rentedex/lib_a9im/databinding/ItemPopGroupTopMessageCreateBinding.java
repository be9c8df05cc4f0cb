/*
 * Holds references to the views of the item_pop_group_top_message_create layout: a LinearLayout
 * root, a FrameLayout content container and a close image. inflate produces the root and passes it
 * to bind. bind resolves both children by id, returning the binding or throwing for the first one
 * absent.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;

public final class ItemPopGroupTopMessageCreateBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout contentContainer;

    @NonNull
    public final ImageView ivTopClose;

    private ItemPopGroupTopMessageCreateBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout contentContainer, @NonNull ImageView ivTopClose) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.ivTopClose = ivTopClose;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPopGroupTopMessageCreateBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the view unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPopGroupTopMessageCreateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the layout root itself for bind. A
        // true attachToParent needs a non-null parent to add the view to.
        View root = inflater.inflate(R.layout.item_pop_group_top_message_create, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPopGroupTopMessageCreateBinding bind(@NonNull View rootView) {
        // The first missing child view is reported after the labeled block.
        int id;
        missingId: {
            // The container is checked before the close image; whichever lookup fails first leaves
            // its id in id.
            id = R.id.content_container;
            FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.iv_top_close;
            ImageView ivTopClose = ViewBindings.findChildViewById(rootView, id);
            if (ivTopClose == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new ItemPopGroupTopMessageCreateBinding((LinearLayout) rootView, contentContainer,
                    ivTopClose);
        }
        // Only a break leads here; the resource name of the missing id goes into the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
