/*
 * Wraps the dialog_edit_metting layout, exposing a RoundedTextView, a LimitCountEditTextView,
 * three TextViews and a waitEdit container as typed fields. inflate builds the view tree and
 * passes it to bind. bind resolves each required id in turn, throws on the first one absent, and
 * otherwise runs the private constructor. The root field and getRoot refer to the same top-level
 * LinearLayout.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;
import com.rentedex.collie.view.view.LimitCountEditTextView;
import com.rentedex.collie.view.view.RoundedTextView;

public final class DialogEditMettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RoundedTextView backMeeting;

    @NonNull
    public final TextView closeDialog;

    @NonNull
    public final LimitCountEditTextView limitEdit;

    /**
     * Not looked up by id: bind fills it with the top-level view itself, so it is the same object
     * getRoot returns.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView save;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final LinearLayout waitEdit;

    /**
     * Private, so instances come only from bind after every lookup has succeeded.
     */
    private DialogEditMettingBinding(@NonNull LinearLayout rootView,
            @NonNull RoundedTextView backMeeting, @NonNull TextView closeDialog,
            @NonNull LimitCountEditTextView limitEdit, @NonNull LinearLayout root,
            @NonNull TextView save, @NonNull TextView titleTv, @NonNull LinearLayout waitEdit) {
        this.rootView = rootView;
        this.backMeeting = backMeeting;
        this.closeDialog = closeDialog;
        this.limitEdit = limitEdit;
        this.root = root;
        this.save = save;
        this.titleTv = titleTv;
        this.waitEdit = waitEdit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEditMettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEditMettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false here so parent only supplies layout params. root is added below only
        // when the flag asks for it, and then parent must be non-null.
        View root = inflater.inflate(R.layout.dialog_edit_metting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEditMettingBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each failed lookup breaks out with id still set to the id just tried, so the exception
        // names the first missing view in this order.
        missingId: {
            id = R.id.back_meeting;
            RoundedTextView backMeeting = ViewBindings.findChildViewById(rootView, id);
            if (backMeeting == null) {
                break missingId;
            }

            id = R.id.close_dialog;
            TextView closeDialog = ViewBindings.findChildViewById(rootView, id);
            if (closeDialog == null) {
                break missingId;
            }

            id = R.id.limit_edit;
            LimitCountEditTextView limitEdit = ViewBindings.findChildViewById(rootView, id);
            if (limitEdit == null) {
                break missingId;
            }

            // This cast runs before the save, title_tv and wait_edit lookups and does not update
            // id. A top-level view that is not a LinearLayout therefore fails with
            // ClassCastException even if one of those later ids is also missing.
            LinearLayout root = (LinearLayout) rootView;

            id = R.id.save;
            TextView save = ViewBindings.findChildViewById(rootView, id);
            if (save == null) {
                break missingId;
            }

            id = R.id.title_tv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.wait_edit;
            LinearLayout waitEdit = ViewBindings.findChildViewById(rootView, id);
            if (waitEdit == null) {
                break missingId;
            }

            return new DialogEditMettingBinding((LinearLayout) rootView, backMeeting, closeDialog,
                    limitEdit, root, save, titleTv, waitEdit);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
