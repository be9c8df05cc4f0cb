/*
 * Watches phone-state broadcasts and drives FloatCallService through an "action" extra. While a
 * call rings, a number that AddressBookUtil does not find is sent with "show_address_book", but
 * only if the caller-ID setting is on and the permissions are held. When the line goes idle or
 * off-hook, "hide" is sent instead.
 */
package com.rentedex.collie.broadcast_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.rentedex.collie.service.FloatCallService;
import com.rentedex.collie.util.AddressBookUtil;
import com.rentedex.collie.util.CallerIdUtil;

/**
 * @Description: 来电广播
 */
public class IncomingCallReceiver extends BroadcastReceiver {
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    private static final String CHANNEL_ID = "com_rentedex_comi_receiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // getStringExtra returns null when the broadcast carries no number, which is why the
            // show branch below checks for null before starting the service.
            String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {// 手机来电铃声标识位
                if (CallerIdUtil.INSTANCE.isCallerIdEnabled(context) && CallerIdUtil.INSTANCE.hasAllPermissions(context)) {

                    boolean contactExists = AddressBookUtil.INSTANCE.contactExists(context, incomingNumber);

                    if (incomingNumber != null && !contactExists) {
                        Intent serviceIntent = new Intent(context, FloatCallService.class);
                        serviceIntent.putExtra("action", "show_address_book");
                        serviceIntent.putExtra("number", incomingNumber);
                        // startForegroundService lets the service start from the background on
                        // newer platform versions, but the service must then call startForeground
                        // soon or the platform stops it.
                        ContextCompat.startForegroundService(context, serviceIntent);
                    }
                }
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state) || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                // 电话挂断或接听
                Intent serviceIntent = new Intent(context, FloatCallService.class);
                // Sent on every idle or off-hook broadcast, whether or not a card was shown, so
                // the service receives hide even when no show preceded it.
                serviceIntent.putExtra("action", "hide");
                ContextCompat.startForegroundService(context, serviceIntent);
            }
        }
    }
}
