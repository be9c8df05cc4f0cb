// Stand-in for the Huawei meeting SDK's com.huawei.hwmconf.sdk.model.dataconf.DataConfService (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it hands share events to the callback.
package com.huawei.hwmconf.sdk.model.dataconf;

import com.huawei.hwmconf.sdk.constant.DataConfConstant;
import com.huawei.hwmsdk.enums.ShareType;
import com.huawei.media.data.ConfExtendMsg;
import com.huawei.media.data.ConfMsg;

public abstract class DataConfService {
    protected DataConfCallback confNotification;
    private boolean startWhiteBoardShare;

    public DataConfService(DataConfCallback callback) {
        this.confNotification = callback;
    }

    protected abstract boolean handleWbShareMsg(ConfMsg confMsg, ConfExtendMsg extendMsg);

    protected abstract void obtainWhiteBoardTokenSelf();

    protected abstract void obtainWhiteBoardTokenOther();

    protected abstract void loseWhiteBoardTokenSelf();

    protected abstract void getAnnotationBg();

    protected abstract void notifyScreenShareStateChange(DataConfConstant.ShareEvent shareEvent);

    public abstract void stopWhiteboardShare();

    protected abstract int getComponentFlag();

    protected abstract int getDeviceType();

    protected void setStartWhiteBoardShare(boolean start) {
        startWhiteBoardShare = start;
    }

    protected void notifyWhiteBoardShareStateChange(DataConfConstant.ShareEvent shareEvent) {
        if (confNotification != null) {
            confNotification.onWhiteBoardShareStateChange(shareEvent);
        }
    }

    protected void notifyAnnotStateChange(ShareType shareType, long state) {
        if (confNotification != null) {
            confNotification.onAnnotStateChange(shareType, state);
        }
    }

    protected void releaseWhiteBoardToken() {
        loseWhiteBoardTokenSelf();
    }
}
