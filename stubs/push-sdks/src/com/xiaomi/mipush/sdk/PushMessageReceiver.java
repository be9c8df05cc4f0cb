// Stand-in for the Xiaomi push SDK's receiver base (not served): turns the SDK's broadcasts into the callbacks.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.HashMap;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String command = intent.getStringExtra("command");
        if (command != null) {
            MiPushCommandMessage message = new MiPushCommandMessage(command, intent.getLongExtra("resultCode", 0L),
                    Collections.singletonList(intent.getStringExtra("argument")));
            // Here this is called for every command, not only for register as in the SDK, so a
            // receiver should compare getCommand with COMMAND_REGISTER before it reads the id.
            onReceiveRegisterResult(context, message);
            onCommandResult(context, message);
            return;
        }
        Object extra = intent.getSerializableExtra("extra");
        MiPushMessage message = new MiPushMessage(intent.getStringExtra("content"), intent.getStringExtra("title"),
                intent.getStringExtra("description"), extra instanceof HashMap ? (HashMap<String, String>) extra : new HashMap<>());
        String type = intent.getStringExtra("type");
        if ("clicked".equals(type)) onNotificationMessageClicked(context, message);
        else if ("arrived".equals(type)) onNotificationMessageArrived(context, message);
        else onReceivePassThroughMessage(context, message);
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {}

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {}

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {}

    public void onCommandResult(Context context, MiPushCommandMessage message) {}

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {}
}
