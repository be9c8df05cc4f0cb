// Stand-in for the RongCloud IM SDK (io.rong.imlib.IMLibExtensionModuleManager): the registered extension modules,
// told of log-ins, connection changes and each received message.
package io.rong.imlib;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IMLibExtensionModuleManager {
    private static final IMLibExtensionModuleManager INSTANCE = new IMLibExtensionModuleManager();
    final List<IMLibExtensionModule> modules = new CopyOnWriteArrayList<>();

    public static IMLibExtensionModuleManager getInstance() {
        return INSTANCE;
    }

    public void register(IMLibExtensionModule module) {
        modules.add(module);
        RongIMClient client = RongIMClient.getInstance();
        if (client.context != null) module.onCreate(client.context, RongCoreClient.getInstance().getAppKey());
        List<Class<? extends MessageContent>> kinds = module.getMessageContentList();
        if (kinds != null) for (Class<? extends MessageContent> kind : kinds) RongIMClient.registerMessageType(kind);
        kinds = module.getCmdMessageContentList();
        if (kinds != null) for (Class<? extends MessageContent> kind : kinds) RongIMClient.registerMessageType(kind);
    }

    /** True when a module consumed the message. */
    boolean offer(Message message, int left, boolean offline) {
        boolean consumed = false;
        for (IMLibExtensionModule m : modules) consumed |= m.onReceiveMessage(message, left, false, offline ? 1 : 0);
        return consumed;
    }

    /** True when a module declares the message's kind a command. */
    boolean isCommand(MessageContent content) {
        if (content == null) return false;
        for (IMLibExtensionModule m : modules) {
            List<Class<? extends MessageContent>> kinds = m.getCmdMessageContentList();
            if (kinds != null && kinds.contains(content.getClass())) return true;
        }
        return false;
    }
}
