/*
 * Wraps the dialog_common layout, exposing its two Buttons and two TextViews as typed fields. The
 * inflate overloads build the view tree and pass it to bind. bind resolves cancel_btn,
 * common_dialog_content, dialog_title and sure_btn in that order and throws on the first one
 * absent; otherwise it calls the private constructor, and getRoot then returns the top-level
 * LinearLayout.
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

public final class DialogCommonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button cancelBtn;

    @NonNull
    public final TextView commonDialogContent;

    @NonNull
    public final TextView dialogTitle;

    @NonNull
    public final Button sureBtn;

    /**
     * Reachable only from bind, after all four views were found non-null.
     */
    private DialogCommonBinding(@NonNull LinearLayout rootView, @NonNull Button cancelBtn,
            @NonNull TextView commonDialogContent, @NonNull TextView dialogTitle,
            @NonNull Button sureBtn) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.commonDialogContent = commonDialogContent;
        this.dialogTitle = dialogTitle;
        this.sureBtn = sureBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false lets parent supply layout params while the flag alone
        // decides whether root is added; a null parent with attachToParent true makes addView
        // throw.
        View root = inflater.inflate(R.layout.dialog_common, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCommonBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // On a null lookup the break skips the constructor, and id still holds the id that failed,
        // e.g. R.id.dialog_title if only that view is absent.
        missingId: {
            id = R.id.cancel_btn;
            Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.common_dialog_content;
            TextView commonDialogContent = ViewBindings.findChildViewById(rootView, id);
            if (commonDialogContent == null) {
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

            // A top-level view that is not a LinearLayout throws ClassCastException here instead
            // of the missing-view error.
            return new DialogCommonBinding((LinearLayout) rootView, cancelBtn, commonDialogContent,
                    dialogTitle, sureBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
