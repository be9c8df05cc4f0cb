/*
 * Starts and stops the device vendor push services for the OPPO (Heytap), vivo and Xiaomi SDKs.
 * Each init method first checks that its SDK can run here, then registers using credentials that
 * DevTokenUtile reads from manifest meta-data. Registration finishes asynchronously: the OPPO and
 * vivo callbacks pass their registration id to PushUtile.setPushToken under a vendor tag, while
 * the Xiaomi id is stored later by XiaomiReceiver.onReceiveRegisterResult. stopPushWork clears
 * PushUtile first and then turns off all three SDKs.
 */
package com.rentedex.push.manager;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.rentedex.common.log.LogUtils;
import com.rentedex.push.utiles.DevTokenUtile;
import com.rentedex.push.utiles.PushUtile;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Iterator;
import java.util.List;

public class PushConnectivityManager {

    //Oppo 推送---start
    public static void initOppO(final Context context) {
        // On devices without Heytap push support the method returns before registering, so the
        // notification channel below is not created either.
        if (!HeytapPushManager.isSupportPush(context)) {
            LogUtils.d("pushLog", "PushManager.isSupportPush(context) == false!");
            return;
        }
        LogUtils.d("pushLog", "initOPPOPush");
        // A missing manifest entry yields null for the key or secret, and that null is passed
        // straight to register.
        HeytapPushManager.register(context, DevTokenUtile.getOPPOAppKey(context), DevTokenUtile.getOPPOAppSecret(context), new ICallBackResultService() {
            @Override
            public void onRegister(int code, String registerId) {
                // The token is read from HeytapPushManager.getRegisterID(), not from the
                // registerId argument, and is stored under the tag "oppo" without consulting the
                // code argument.
                PushUtile.setPushToken("oppo", HeytapPushManager.getRegisterID());
            }

            @Override
            public void onUnRegister(int code) {
            }

            @Override
            public void onGetPushStatus(int code, int status) {

            }

            @Override
            public void onGetNotificationStatus(int code, int status) {

            }

            @Override
            public void onSetPushTime(int code, String result) {
            }

            @Override
            public void onError(int code, String message) {

            }
        });
        // Notification channels exist only from API 26 (O), so older versions skip this block; the
        // channel uses default importance and an opaque green ARGB light colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                NotificationChannel mChannel = new NotificationChannel("m3_notification_id", "M5离线消息通知", NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.enableLights(true);
                mChannel.setLightColor(0xFF00FF00);
                nm.createNotificationChannel(mChannel);
            }
        }
    }

    //vivo推送
    public static void initVIVO(final Context context) {
        // Unsupported devices return before initialize, so turnOnPush is never reached on them.
        if (!PushClient.getInstance(context).isSupport()) {
            LogUtils.d("pushLog", "PushClient.getInstance(context).isSupport() == false!");
            return;
        }
        try {
            // If initialize throws VivoPushException the method returns, and push is not turned
            // on.
            PushClient.getInstance(context).initialize();
        } catch (VivoPushException e) {
            return;
        }
        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                LogUtils.d("pushLog", "onStateChanged: " + state);
                // Only state 0 stores the vivo registration id; any other state is just logged.
                if (state == 0) {
                    PushUtile.setPushToken("vivo", PushClient.getInstance(context).getRegId());
                }

            }
        });
    }

    //小米推送
    public static void initXiaoMi(final Context context) {
        // Registration runs only when this pid belongs to a running process named like the
        // application's main process. Other processes of the app skip it.
        // Without android:process the application's process is named after its package.
        String mainProcessName = context.getApplicationInfo().processName != null ? context.getApplicationInfo().processName : context.getPackageName();
        int myPid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the system returns null, no registration happens in this process.
        List<ActivityManager.RunningAppProcessInfo> processInfos = mActivityManager.getRunningAppProcesses();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                // Both the pid and the process name must match, so a different process of the app
                // sharing this list does not register.
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    // The registration result arrives later in
                    // XiaomiReceiver.onReceiveRegisterResult, which stores the reg id.
                    MiPushClient.registerPush(context, DevTokenUtile.getXiaomiAppID(context), DevTokenUtile.getXiaomiToken(context));
                    MiPushClient.enablePush(context);
                    return;
                }
            }
        }

    }

    //停止推送服务
    public static void stopPushWork(final Context context) {
        // PushUtile is cleared before the SDKs are turned off.
        LogUtils.e("停止所有消息推送服务");
        PushUtile.clean();
        MiPushClient.disablePush(context);
        // Any exception from unRegister is caught here, so the Xiaomi disable above and the vivo
        // turnOffPush below still run.
        try {
            HeytapPushManager.unRegister();
        } catch (Exception e) {
        }
        // The result of turning vivo push off is not acted on.
        PushClient.getInstance(context).turnOffPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
            }
        });
    }
}
