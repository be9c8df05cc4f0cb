// Stand-in for the RongCloud push SDK (io.rong.push.platform.mi.MiMessageReceiver): receives the Xiaomi push
// service's callbacks; a successful registration hands its token to the PushManager.
package io.rong.push.platform.mi;

import android.content.Context;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import io.rong.push.PushManager;
import io.rong.push.PushType;

public class MiMessageReceiver extends PushMessageReceiver {
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        if (message != null && MiPushClient.COMMAND_REGISTER.equals(message.getCommand()) && message.getResultCode() == 0
                && message.getCommandArguments() != null && !message.getCommandArguments().isEmpty()) {
            PushManager.getInstance().onReceiveToken(context, PushType.XIAOMI, message.getCommandArguments().get(0));
        }
    }
}
