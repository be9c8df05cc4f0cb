/*
 * Holds direct references to the views of the item_more_plugin_list layout: a LinearLayout root
 * with a RecyclerView and start and end text views. Both inflate overloads end in bind, which
 * finds each child by id. It either returns a filled binding or throws, naming the first view it
 * could not find.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;

public final class ItemMorePluginListBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvEndText;

    @NonNull
    public final TextView tvStartText;

    private ItemMorePluginListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView,
            @NonNull TextView tvEndText, @NonNull TextView tvStartText) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.tvEndText = tvEndText;
        this.tvStartText = tvStartText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMorePluginListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent and nothing attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMorePluginListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach set to false returns the layout's own root rather than the parent,
        // which is what bind needs. The parent is still passed so the root's layout params come
        // from it. When attachToParent is true, parent must be non-null because it receives the
        // view.
        View root = inflater.inflate(R.layout.item_more_plugin_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMorePluginListBinding bind(@NonNull View rootView) {
        // The first missing child view is reported after the labeled block.
        int id;
        missingId: {
            // The lookups run in order, and id always holds the one being searched, so after a
            // break it names the missing view.
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_end_text;
            TextView tvEndText = ViewBindings.findChildViewById(rootView, id);
            if (tvEndText == null) {
                break missingId;
            }

            id = R.id.tv_start_text;
            TextView tvStartText = ViewBindings.findChildViewById(rootView, id);
            if (tvStartText == null) {
                break missingId;
            }

            // The root is cast to LinearLayout; a layout whose root is another type fails here
            // with ClassCastException.
            return new ItemMorePluginListBinding((LinearLayout) rootView, recyclerView, tvEndText, tvStartText);
        }
        // This is reached only by a break, and it turns the numeric id into its resource name for
        // the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
