/*
 * Holds the single text view of the item_search_message layout under its LinearLayout root.
 * inflate hands the root to bind, which returns the binding or throws when the text view is
 * absent.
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

public final class ItemSearchMessageBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvSearchContent;

    private ItemSearchMessageBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvSearchContent) {
        this.rootView = rootView;
        this.tvSearchContent = tvSearchContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSearchMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSearchMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater returns the layout root itself because attach is false here. With
        // attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.item_search_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSearchMessageBinding bind(@NonNull View rootView) {
        // A missing child view is reported after the labeled block.
        int id;
        missingId: {
            // There is only one lookup, so a break always reports this id.
            id = R.id.tv_search_content;
            TextView tvSearchContent = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchContent == null) {
                break missingId;
            }

            // The root has to be a LinearLayout for this cast to succeed.
            return new ItemSearchMessageBinding((LinearLayout) rootView, tvSearchContent);
        }
        // The missing id is resolved to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
