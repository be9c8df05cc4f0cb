/*
 * Binds the fragment_app_msg_manage layout, whose TitledLinearLayout root contains one
 * RecyclerView named recycler. Both inflate overloads inflate the layout and finish in bind. bind
 * returns a binding only if recycler is found among the root's descendants; otherwise it throws a
 * NullPointerException with that id's resource name.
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

public final class FragmentAppMsgManageBinding implements ViewBinding {
    @NonNull
    private final TitledLinearLayout rootView;

    @NonNull
    public final RecyclerView recycler;

    private FragmentAppMsgManageBinding(@NonNull TitledLinearLayout rootView,
            @NonNull RecyclerView recycler) {
        this.rootView = rootView;
        this.recycler = recycler;
    }

    @Override
    @NonNull
    public TitledLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAppMsgManageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAppMsgManageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent only for layout parameters, and attaching happens
        // afterwards with addView. So attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_app_msg_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAppMsgManageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            // The root must be a TitledLinearLayout or the cast throws ClassCastException; getRoot
            // returns it unchanged.
            return new FragmentAppMsgManageBinding((TitledLinearLayout) rootView, recycler);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
