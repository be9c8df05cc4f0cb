/*
 * Wraps the dialog_bind_server layout so callers reach its eleven child views through typed final
 * fields instead of repeated id lookups. Either inflate overload creates the view tree and hands
 * it to bind. bind looks up each required id in a fixed order, throws on the first one absent, and
 * only then runs the private constructor. getRoot returns the top-level LinearLayout the binding
 * was built from.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;
import com.rentedex.collie.view.view.ClearAbleEditText;
import com.rentedex.comi.common.view.RoundedImageView;

public final class DialogBindServerBinding implements ViewBinding {
    /**
     * The layout's top-level view, cast from the view passed to bind; getRoot returns this same
     * object.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView bindServerCancel;

    @NonNull
    public final TextView bindServerComplete;

    @NonNull
    public final ClearAbleEditText bindServerEdit;

    @NonNull
    public final TextView bindServerScanQr;

    @NonNull
    public final LinearLayout configServerGuideLl;

    @NonNull
    public final View indicatorBarView;

    @NonNull
    public final RoundedImageView roundGuideImg;

    @NonNull
    public final RadioButton scanGuideWay1;

    @NonNull
    public final RadioButton scanGuideWay2;

    @NonNull
    public final RadioGroup scanGuideWayRg;

    @NonNull
    public final TextView title;

    /**
     * Private: instances come only from bind, which has checked each view for null before calling
     * it.
     */
    private DialogBindServerBinding(@NonNull LinearLayout rootView, @NonNull TextView bindServerCancel,
            @NonNull TextView bindServerComplete, @NonNull ClearAbleEditText bindServerEdit,
            @NonNull TextView bindServerScanQr, @NonNull LinearLayout configServerGuideLl,
            @NonNull View indicatorBarView, @NonNull RoundedImageView roundGuideImg,
            @NonNull RadioButton scanGuideWay1, @NonNull RadioButton scanGuideWay2,
            @NonNull RadioGroup scanGuideWayRg, @NonNull TextView title) {
        this.rootView = rootView;
        this.bindServerCancel = bindServerCancel;
        this.bindServerComplete = bindServerComplete;
        this.bindServerEdit = bindServerEdit;
        this.bindServerScanQr = bindServerScanQr;
        this.configServerGuideLl = configServerGuideLl;
        this.indicatorBarView = indicatorBarView;
        this.roundGuideImg = roundGuideImg;
        this.scanGuideWay1 = scanGuideWay1;
        this.scanGuideWay2 = scanGuideWay2;
        this.scanGuideWayRg = scanGuideWayRg;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no container layout params and is never
     * attached; the caller adds it itself.
     */
    @NonNull
    public static DialogBindServerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBindServerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and adding the view by hand keeps parent's layout
        // params on root while the flag alone decides attachment, so root, not parent, is what
        // gets bound.
        View root = inflater.inflate(R.layout.dialog_bind_server, parent, false);
        // A true flag needs a non-null parent, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBindServerBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // A failed lookup breaks out of this block past the constructor call; id always holds the
        // last id tried, which is then the missing one.
        missingId: {
            // Because lookups run in this order, only the first absent view is reported. If
            // bind_server_scan_qr were missing, the three views before it would resolve, id would
            // stay R.id.bind_server_scan_qr, and the exception would name it.
            id = R.id.bind_server_cancel;
            TextView bindServerCancel = ViewBindings.findChildViewById(rootView, id);
            if (bindServerCancel == null) {
                break missingId;
            }

            id = R.id.bind_server_complete;
            TextView bindServerComplete = ViewBindings.findChildViewById(rootView, id);
            if (bindServerComplete == null) {
                break missingId;
            }

            id = R.id.bind_server_edit;
            // findChildViewById returns its generic type by cast, so a view with this id that is
            // not a ClearAbleEditText throws ClassCastException at this assignment instead of
            // breaking out.
            ClearAbleEditText bindServerEdit = ViewBindings.findChildViewById(rootView, id);
            if (bindServerEdit == null) {
                break missingId;
            }

            id = R.id.bind_server_scan_qr;
            TextView bindServerScanQr = ViewBindings.findChildViewById(rootView, id);
            if (bindServerScanQr == null) {
                break missingId;
            }

            id = R.id.config_server_guide_ll;
            LinearLayout configServerGuideLl = ViewBindings.findChildViewById(rootView, id);
            if (configServerGuideLl == null) {
                break missingId;
            }

            id = R.id.indicator_bar_view;
            View indicatorBarView = ViewBindings.findChildViewById(rootView, id);
            if (indicatorBarView == null) {
                break missingId;
            }

            id = R.id.round_guide_img;
            RoundedImageView roundGuideImg = ViewBindings.findChildViewById(rootView, id);
            if (roundGuideImg == null) {
                break missingId;
            }

            id = R.id.scan_guide_way1;
            RadioButton scanGuideWay1 = ViewBindings.findChildViewById(rootView, id);
            if (scanGuideWay1 == null) {
                break missingId;
            }

            id = R.id.scan_guide_way2;
            RadioButton scanGuideWay2 = ViewBindings.findChildViewById(rootView, id);
            if (scanGuideWay2 == null) {
                break missingId;
            }

            id = R.id.scan_guide_way_rg;
            RadioGroup scanGuideWayRg = ViewBindings.findChildViewById(rootView, id);
            if (scanGuideWayRg == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast expects a LinearLayout at the top of the layout; any other class fails here
            // with ClassCastException after every id was found.
            return new DialogBindServerBinding((LinearLayout) rootView, bindServerCancel,
                    bindServerComplete, bindServerEdit, bindServerScanQr, configServerGuideLl,
                    indicatorBarView, roundGuideImg, scanGuideWay1, scanGuideWay2, scanGuideWayRg,
                    title);
        }
        // Reached only through a break; getResourceName turns id into its package:type/name form
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
