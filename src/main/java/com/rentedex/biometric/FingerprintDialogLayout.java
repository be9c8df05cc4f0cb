/*
 * A LinearLayout that finds the fingerprint icon and the status text once inflation finishes. On
 * each configuration change it reads a vertical margin from resources and uses it as the icon's
 * top margin and the text's bottom margin. onFinishInflate must run before any configuration
 * change, because onConfigurationChanged uses both views.
 */
package com.rentedex.biometric;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 指纹对话框的布局 xml 文件中定义图标和底部文字标题。
 */
public class FingerprintDialogLayout extends LinearLayout {

    private FingerprintIconView iconView;
    private TextView statusView;

    public FingerprintDialogLayout(Context context) {
        super(context);
    }

    public FingerprintDialogLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FingerprintDialogLayout(final Context context,
                                   final AttributeSet attrs,
                                   final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // The dimension is read again on every change, so a value defined per configuration takes
        // effect.
        super.onConfigurationChanged(newConfig);
        //根据资源文件计算控件顶部的垂直边距，并设置给图标控件的顶部边距和文字的底部边距。
        int margin = getResources().getDimensionPixelSize(R.dimen
                .fingerprint_status_layout_margin_vertical);
        ((ViewGroup.MarginLayoutParams) iconView.getLayoutParams()).topMargin = margin;
        ((ViewGroup.MarginLayoutParams) statusView.getLayoutParams()).bottomMargin = margin;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Both ids must exist among the inflated children; if either is missing, the field stays
        // null and the next configuration change fails when it reaches that view.
        iconView = this.findViewById(R.id.fingerprint_icon);
        statusView = this.findViewById(R.id.status);
    }
}
