/*
 * Receives Xiaomi push callbacks and either forwards them to the PendingReceiver held in the
 * static receiver field or handles them itself. Pass-through messages are turned into a
 * PushMessageEntity for NotifierUtils only when no receiver is set. Arrivals go to the receiver if
 * there is one and update the badge in either case. Clicks whose JSON content has an "rc" key go
 * to the receiver, and all other clicks open the push screen with the url and identification
 * extras. Register results are forwarded, and a successful register command stores the reg id
 * under "xiaomi".
 */
package com.rentedex.push.receiver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.rentedex.common.log.LogUtils;
import com.rentedex.push.entity.PushMessageEntity;
import com.rentedex.push.utiles.NotifierIntentUtils;
import com.rentedex.push.utiles.NotifierUtils;
import com.rentedex.push.utiles.PushUtile;
import com.rentedex.push.utiles.ShortcutBadgerUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaomiReceiver extends PushMessageReceiver {

    /**
     * Static and shared by every instance of this receiver; while it is null, every callback is
     * handled locally.
     */
    public static PendingReceiver receiver = null;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.i("XiaomiReceiver", "onReceivePassThroughMessage is called. " + message.toString());
        //集成第三方已经做的，这里不处理
        if (receiver == null) {
            try {
                PushMessageEntity pushMessageEntity = new PushMessageEntity();
                pushMessageEntity.setDescription(message.getDescription());
                pushMessageEntity.setTitle(message.getTitle());
                Gson gson = new Gson();
                // The content must be a JSON object; if parsing fails the exception is caught and
                // nothing is shown.
                Map<String, Object> map = gson.fromJson(message.getContent(), Map.class);
                pushMessageEntity.setOptions(map);
                NotifierUtils.disintegrateMessage(pushMessageEntity, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(final Context context, MiPushMessage message) {
        Log.i("XiaomiReceiver", "arrive:" + message.toString());
        if (receiver != null) {
            receiver.onNotificationMessageArrived(context, message);
        }
        // The badge is updated on every arrival, whether or not a receiver is set.
        ShortcutBadgerUtils.onReceiveOfflineMessage(context);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.i("XiaomiReceiver", " 小米 ：onNotificationMessageClicked is called. " + message.toString());
        String content = message.getContent();
        boolean hasRC = false;
        // Null, empty or non-JSON content leaves hasRC false. For example, {"rc":1} with a
        // receiver set is forwarded, while the same content with receiver null opens the push
        // screen locally.
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject o = new JSONObject(content);
                if (o.has("rc")) {
                    hasRC = true;
                }
            } catch (JSONException e) {
            }
        }
        if (hasRC && receiver != null) {
            receiver.onNotificationMessageClicked(context, message);
        } else {
            Map<String, Object> map = new HashMap<>();
            // Only these two extras are carried into the intent's "options" JSON.
            map.put("url", message.getExtra().get("url"));
            map.put("identification", message.getExtra().get("identification"));
            context.startActivity(NotifierIntentUtils.createNotifierIntent(map, context));
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        if (receiver != null) {
            receiver.onCommandResult(context, message);
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {

        // Every register result is forwarded before the local handling below.
        if (receiver != null) {
            receiver.onReceiveRegisterResult(context, message);
        }
        LogUtils.i("XiaomiReceiver", "小米："+ message.toString());
        LogUtils.i("XiaomiReceiver", "小米RegId："+  MiPushClient.getRegId(context));
        String command = message.getCommand();

        // The token is stored only for the register command with result code 0; other commands and
        // failures are just logged.
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            //注册
            if (message.getResultCode() == 0L) {
                PushUtile.setPushToken("xiaomi", MiPushClient.getRegId(context));
            }
        }
    }

    // Receives the Xiaomi push callbacks forwarded by this receiver
    public interface PendingReceiver {
        public void onReceiveRegisterResult(Context context, MiPushCommandMessage message);

        public void onNotificationMessageArrived(Context context, MiPushMessage message);

        public void onNotificationMessageClicked(Context context, MiPushMessage message);

        public void onCommandResult(Context context, MiPushCommandMessage message);
    }
}
