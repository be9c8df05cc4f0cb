// Stand-in for the Huawei meeting SDK's start-up settings (vendor SDK, not served): holds what the app sets.
package com.huawei.cloudlink.openapi;

import android.app.Application;

import com.huawei.hwmconf.presentation.dependency.IDeviceStrategyWhenConfAccept;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.participant.ParticipantMenuHandle;
import com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar.ToolBarMenuProxy;
import com.huawei.hwmconf.sdk.dependency.CLMNotifyHandler;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

public class OpenSDKConfig {
    public interface OnMenuItemClickListener {
        void onMenuItemClick(IConfMenu menu, ConfInfo confInfo);
    }

    private final Application application;
    private String appId;
    private boolean needConfChat;
    private boolean needScreenShare;
    private boolean supportTransferChairOnLeave;
    private boolean needFeedback = true;
    private boolean initOnAppStart = true;
    private String serverAddress = "";
    private int serverPort = 443;
    private CLMNotifyHandler notifyHandler;
    private ToolBarMenuProxy toolBarMenuProxy;
    private ParticipantMenuHandle participantMenuStrategy;
    private OnMenuItemClickListener onMenuItemClickListener;
    private IDeviceStrategyWhenConfAccept deviceStrategyWhenConfAccept;

    public OpenSDKConfig(Application application) {
        this.application = application;
    }

    public Application getApplication() { return application; }
    public String getAppId() { return appId; }
    public OpenSDKConfig setAppId(String appId) { this.appId = appId; return this; }
    public boolean isNeedConfChat() { return needConfChat; }
    public OpenSDKConfig setNeedConfChat(boolean needConfChat) { this.needConfChat = needConfChat; return this; }
    public boolean isNeedScreenShare() { return needScreenShare; }
    public OpenSDKConfig setNeedScreenShare(boolean needScreenShare) { this.needScreenShare = needScreenShare; return this; }
    public boolean isSupportTransferChairOnLeave() { return supportTransferChairOnLeave; }
    public OpenSDKConfig setSupportTransferChairOnLeave(boolean support) { this.supportTransferChairOnLeave = support; return this; }
    public boolean isNeedFeedback() { return needFeedback; }
    public OpenSDKConfig setNeedFeedback(boolean needFeedback) { this.needFeedback = needFeedback; return this; }
    public boolean getInitOnAppStart() { return initOnAppStart; }
    public void setInitOnAppStart(boolean initOnAppStart) { this.initOnAppStart = initOnAppStart; }
    public String getServerAddress() { return serverAddress; }
    public int getServerPortIntValue() { return serverPort; }
    public CLMNotifyHandler getNotifyHandler() { return notifyHandler; }
    public OpenSDKConfig setNotifyHandler(CLMNotifyHandler notifyHandler) { this.notifyHandler = notifyHandler; return this; }
    public ToolBarMenuProxy getToolBarMenuProxy() { return toolBarMenuProxy; }
    public OpenSDKConfig setToolBarMenuProxy(ToolBarMenuProxy proxy) { this.toolBarMenuProxy = proxy; return this; }
    public ParticipantMenuHandle getParticipantMenuStrategy() { return participantMenuStrategy; }
    public OpenSDKConfig setParticipantMenuStrategy(ParticipantMenuHandle handle) { this.participantMenuStrategy = handle; return this; }
    public OnMenuItemClickListener getOnMenuItemClickListener() { return onMenuItemClickListener; }
    public OpenSDKConfig setOnMenuItemClickListener(OnMenuItemClickListener listener) { this.onMenuItemClickListener = listener; return this; }
    public IDeviceStrategyWhenConfAccept getDeviceStrategyWhenConfAccept() { return deviceStrategyWhenConfAccept; }
    public void setDeviceStrategyWhenConfAccept(IDeviceStrategyWhenConfAccept strategy) { this.deviceStrategyWhenConfAccept = strategy; }
}
