/*
 * Handles vivo push callbacks. A notification click with skip type 3 or 4 parses the skip content
 * as JSON into a map and opens the push screen through NotifierIntentUtils; other skip types do
 * nothing. A received registration id is only logged here, since initVIVO stores the token.
 */
package com.rentedex.push.receiver;

import android.content.Context;

import com.google.gson.Gson;
import com.rentedex.common.log.LogUtils;
import com.rentedex.push.utiles.NotifierIntentUtils;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.HashMap;
import java.util.Map;

public class VIVOReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        LogUtils.d("PushMessageReceiver", "onNotificationMessageClicked() called with: context = [" + context + "], upsNotificationMessage = [" + upsNotificationMessage + "]");
        if (upsNotificationMessage.getSkipType() == 3 || upsNotificationMessage.getSkipType() == 4) {
            Gson gson = new Gson();
            HashMap<String, Object> map = new HashMap<>();
            try {
                // If the content is not valid JSON, or is null so that putAll receives null, the
                // exception is caught and the map stays empty; the activity still starts, with
                // "options" set to "{}".
                map.putAll(gson.fromJson(upsNotificationMessage.getSkipContent(), Map.class));
            } catch (Exception e) {
            }
            context.startActivity(NotifierIntentUtils.createNotifierIntent(map, context));
        }
    }

    @Override
    public void onReceiveRegId(Context context, String s) {
        LogUtils.d("PushMessageReceiver", "onReceiveRegId() called with: context = [" + context + "], s = [" + s + "]");
    }
}
