/*
 * Wraps the dialog_notice layout, exposing two TextViews and a Button as typed fields. inflate
 * builds the view tree and passes it to bind. bind resolves dialog_message, dialog_title and
 * sure_btn in that order and throws, naming the first one absent; otherwise it calls the private
 * constructor, and getRoot returns the top-level LinearLayout.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

public final class DialogNoticeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView dialogMessage;

    @NonNull
    public final TextView dialogTitle;

    @NonNull
    public final Button sureBtn;

    /**
     * Only bind calls this, after all three views were found.
     */
    private DialogNoticeBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogMessage,
            @NonNull TextView dialogTitle, @NonNull Button sureBtn) {
        this.rootView = rootView;
        this.dialogMessage = dialogMessage;
        this.dialogTitle = dialogTitle;
        this.sureBtn = sureBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNoticeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach false, parent only contributes layout params. The flag below decides whether
        // root is added, and a true flag with a null parent throws from addView.
        View root = inflater.inflate(R.layout.dialog_notice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNoticeBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // A break leaves id at the failed lookup: if only sure_btn were missing, both TextViews
        // would resolve and the message would name sure_btn.
        missingId: {
            id = R.id.dialog_message;
            TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
            if (dialogMessage == null) {
                break missingId;
            }

            id = R.id.dialog_title;
            TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogTitle == null) {
                break missingId;
            }

            id = R.id.sure_btn;
            Button sureBtn = ViewBindings.findChildViewById(rootView, id);
            if (sureBtn == null) {
                break missingId;
            }

            // A top-level view that is not a LinearLayout throws ClassCastException here.
            return new DialogNoticeBinding((LinearLayout) rootView, dialogMessage, dialogTitle,
                    sureBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
