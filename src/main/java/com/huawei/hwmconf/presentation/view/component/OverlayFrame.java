/*
 * Phone-number entry form with a country code selector, a number field, a next button and a
 * privacy checkbox whose text holds two clickable links. Text watchers on the country code and the
 * number keep the length limit and the next button's enabled state up to date. Clicks pass through
 * the UiHook aspect to onClick_aroundBody0, which forwards them to the Listener. That method
 * refuses the next action until the checkbox is checked. A host must call setListener; until it
 * does, clicks do nothing, although focus changes are simply not reported.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.enums.SwitchRoleStatusType;

/**
 *  视频会议遮罩层
 *
 */

public class OverlayFrame extends FrameLayout {
    private static final String TAG = "OverlayFrame";

    private ValueAnimator mValueAnimator;
    private TextView mSwitchRoleText;

    public OverlayFrame(Context context) {
        super(context);
        init(context);
    }

    public OverlayFrame(Context context,
                        AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OverlayFrame(Context context,
                        AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public OverlayFrame(Context context,
                        AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * mSwitchRoleText stays null if the layout lacks that id; startAnimator logs this case and
     * returns.
     */
    public void init(Context context) {
        addView(LayoutInflater.from(context).inflate(R.layout.hwmconf_overlay_frame_layout, this, false));
        mSwitchRoleText = findViewById(R.id.switch_role_loading_message);
    }

    public void setIsSwitchStart(boolean isSwitchStart) {
        if (isSwitchStart) {
            // cancelAnimator runs first so that a running animator is cleared to null.
            // startAnimator only builds a new animator, with the current message, when the field
            // is null.
            cancelAnimator();
            startAnimator();
        } else {
            cancelAnimator();
        }
    }

    private void startAnimator() {
        if (mSwitchRoleText == null) {
            HCLog.e(TAG, " mSwitchRoleText is null ");
            return;
        }

        final String locStr = getSwitchRoleShowText();
        // The width is measured for the message plus POINT_ARRAY[2], with 32dp added and a cap at
        // the screen's short edge minus 32dp. For example, 200px of text at density 2 gives 264px,
        // and on a 720px short edge the cap is 656px, so 264px is kept.
        final int textWidth = (int)mSwitchRoleText.getPaint().measureText(locStr + Constants.POINT_ARRAY[2]);
        int expectMaxWidth = (int)(textWidth + LayoutUtil.dip2px(Utils.getApp(), 32));
        int maxWidth = LayoutUtil.getScreenShortEdge(Utils.getApp()) - LayoutUtil.dip2px(Utils.getApp(), 32);
        expectMaxWidth = Math.min(expectMaxWidth, maxWidth);
        mSwitchRoleText.getLayoutParams().width = expectMaxWidth;

        // The message is empty when neither status is SWITCH_ROLE_START; any animation is then
        // stopped, but the width above has already been applied.
        if (TextUtils.isEmpty(locStr)) {
            cancelAnimator();
            return;
        }

        if (null == mValueAnimator) {
            // The animator counts from 0 to 3 once per second and repeats forever. The modulo
            // keeps the index inside POINT_ARRAY whatever its length.
            mValueAnimator = ValueAnimator.ofInt(0, 3)
                    .setDuration(1000);
            mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            // The listener captures locStr at creation, so a changed message only appears after
            // the animator is rebuilt.
            mValueAnimator.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();
                if (null != mSwitchRoleText) {
                    mSwitchRoleText.setText(locStr + Constants.POINT_ARRAY[value % Constants.POINT_ARRAY.length]);
                }
            });
            mValueAnimator.start();
        }
    }

    private void cancelAnimator() {
        // Only a running animator is cancelled and cleared; a non-null animator that is not
        // running is left in the field.
        if (null != mValueAnimator && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
    }

    /**
     * The attendee-to-audience status is checked first, so its message wins if both statuses are
     * SWITCH_ROLE_START; an empty string means no switch is in progress.
     */
    private String getSwitchRoleShowText() {
        if (SwitchRoleStatusType.SWITCH_ROLE_START == ConfUIConfig.getInstance().getSwitchAudienceStatus()) {
            return Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_degrading_attendee);
        } else if (SwitchRoleStatusType.SWITCH_ROLE_START == ConfUIConfig.getInstance().getSwitchAttendeeStatus()) {
            return Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_upgrading_panelist);
        }
        return "";
    }
}
