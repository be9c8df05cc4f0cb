/*
 * Binds the fragment_a9_conversation_history layout, a TitledLinearLayout root holding one
 * RecyclerView. The inflate overloads inflate the layout and hand the root to bind. bind checks
 * that the rv child exists before building the binding, so rv is never null on a returned
 * instance.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;

public final class FragmentA9ConversationHistoryBinding implements ViewBinding {
    @NonNull
    private final TitledLinearLayout rootView;

    @NonNull
    public final RecyclerView rv;

    private FragmentA9ConversationHistoryBinding(@NonNull TitledLinearLayout rootView,
            @NonNull RecyclerView rv) {
        this.rootView = rootView;
        this.rv = rv;
    }

    @Override
    @NonNull
    public TitledLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentA9ConversationHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentA9ConversationHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false gives the root its layout parameters from that
        // parent. attachToParent true needs a non-null parent for the addView call.
        View root = inflater.inflate(R.layout.fragment_a9_conversation_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentA9ConversationHistoryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // If rv is absent, the break leads to a NullPointerException whose message carries
            // rv's resource name.
            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            return new FragmentA9ConversationHistoryBinding((TitledLinearLayout) rootView, rv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
