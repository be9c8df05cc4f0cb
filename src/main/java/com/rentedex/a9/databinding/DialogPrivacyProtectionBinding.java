/*
 * Binds the dialog_privacy_protection layout. inflate builds the tree under a LinearLayout root,
 * and bind resolves the agree, disagree and title text views and a WebView by id. The first view
 * not found ends bind with a NullPointerException naming its resource, so a partial binding is
 * never returned.
 */
package com.rentedex.a9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.a9.R;

@SuppressWarnings("all")
public final class DialogPrivacyProtectionBinding implements ViewBinding {
    /**
     * bind casts the root, so the layout must start with a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView agree;

    @NonNull
    public final TextView disagree;

    @NonNull
    public final TextView title;

    @NonNull
    public final WebView webview;

    private DialogPrivacyProtectionBinding(@NonNull LinearLayout rootView, @NonNull TextView agree,
                                           @NonNull TextView disagree, @NonNull TextView title, @NonNull WebView webview) {
        this.rootView = rootView;
        this.agree = agree;
        this.disagree = disagree;
        this.title = title;
        this.webview = webview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPrivacyProtectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent and without attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPrivacyProtectionBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the LinearLayout itself; when attachToParent is true the view is
        // added by hand and parent must be non-null.
        View root = inflater.inflate(R.layout.dialog_privacy_protection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPrivacyProtectionBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view
        int id;
        // Checked in field order: agree, disagree, title, webview; id keeps the last one tried.
        missingId:
        {
            id = R.id.agree;
            TextView agree = ViewBindings.findChildViewById(rootView, id);
            if (agree == null) {
                break missingId;
            }

            id = R.id.disagree;
            TextView disagree = ViewBindings.findChildViewById(rootView, id);
            if (disagree == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.webview;
            // Found the same way as the text views; a non-WebView under this id throws
            // ClassCastException.
            WebView webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }

            return new DialogPrivacyProtectionBinding((LinearLayout) rootView, agree, disagree, title,
                    webview);
        }
        // Example: with agree and disagree found but title absent, the message names title and
        // webview is not searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
