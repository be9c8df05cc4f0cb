// Stand-in for the RongCloud IM SDK (io.rong.imlib.IMLibExtensionModule): a module that the SDK tells of its life
// cycle and offers each received message first (a module returning true consumes it).
package io.rong.imlib;

import android.content.Context;
import io.rong.imlib.model.HardwareResource;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import java.util.List;

public interface IMLibExtensionModule {
    void onCreate(Context context, String appKey);

    void onDestroy();

    void onServiceConnected(Context context, IHandler handler, IRongCoreListener.OnReceiveMessageListener listener);

    /** Message kinds the module brings; they are registered with the SDK. */
    List<Class<? extends MessageContent>> getMessageContentList();

    /** Command kinds: these go to the modules only, never to the app's receive listeners. */
    List<Class<? extends MessageContent>> getCmdMessageContentList();

    void onLogin(String userId, String token);

    void onLogout();

    void onDisconnect();

    void onConnectStatusChanged(IRongCoreListener.ConnectionStatusListener.ConnectionStatus status);

    boolean onReceiveMessage(Message message, int left, boolean hasPackage, int offline);

    boolean onRequestHardwareResource(HardwareResource.ResourceType type);
}
