/*
 * Adapts the data-conference service by overriding hooks of DataConfService. It consumes raw
 * whiteboard data messages and hands their bytes to the callback. It follows whiteboard token
 * changes by setting the local share flag and notifying the callback. Screen share state changes
 * reach the callback as cast share changes.
 */
package com.huawei.hwmconf.sdk.model.dataconf;

import com.huawei.hwmconf.sdk.constant.DataConfConstant;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.common.DataConfManager;
import com.huawei.hwmsdk.enums.ShareType;
import com.huawei.media.data.ConfExtendDataMsg;
import com.huawei.media.data.ConfExtendMsg;
import com.huawei.media.data.ConfInstance;
import com.huawei.media.data.ConfMsg;

public class SmartRoomsDataConfService extends DataConfService {
    private static final String TAG = "SmartRoomsDataConfService";

    public SmartRoomsDataConfService(DataConfCallback callback) {
        super(callback);
    }

    @Override
    protected boolean handleWbShareMsg(ConfMsg confMsg, ConfExtendMsg extendMsg) {
        // 2833: whiteboard data received
        if (confMsg.getMsgType() == 2833) {
            // A message of this type in any other class is still reported as handled, but nothing
            // is forwarded.
            if (extendMsg instanceof ConfExtendDataMsg) {
                byte[] content = ((ConfExtendDataMsg)extendMsg).getUserData();
                notifyWhiteBoardRecv(content);
            }
            return true;
        }
        // Returns false for every other message type, so only this one type is consumed here.
        return false;
    }

    /**
     * Drops the data when either the payload or the callback is missing; the full array length is
     * passed as the data length.
     */
    private void notifyWhiteBoardRecv(byte[] content) {
        if (content == null) {
            HCLog.e(TAG, " notifyWhiteBoardRecv content is null ");
            return;
        }
        if (confNotification == null) {
            HCLog.w(TAG, " notifyWhiteBoardRecv confNotification is null");
            return;
        }
        HCLog.w(TAG, " notifyWhiteBoardRecv length: " + content.length);
        confNotification.onWhiteboardRecvNotify(content, content.length);
    }

    @Override
    protected void obtainWhiteBoardTokenSelf() {
        // The flag is set before the start event is sent, so listeners see the share as already
        // started.
        setStartWhiteBoardShare(true);
        notifyWhiteBoardShareStateChange(DataConfConstant.ShareEvent.TYPE_START);
    }

    @Override
    protected void obtainWhiteBoardTokenOther() {
        if (confNotification != null) {
            // The callback's boolean result is not used here; annotation state 1 marks annotation
            // as on, per the callback's contract.
            confNotification.onStartReceivingWhiteBoard();
        }
        notifyAnnotStateChange(ShareType.SHARE_TYPE_WHITEBOARD, 1L);
    }

    @Override
    protected void loseWhiteBoardTokenSelf() {
        // Only clears the flag; no stop event is sent from here.
        setStartWhiteBoardShare(false);
    }

    @Override
    protected void getAnnotationBg() {
        HCLog.i(TAG, " enter getAnnotationBg ");
        ConfInstance confInstance = DataConfManager.getIns().getConfInstance();
        if (confInstance == null) {
            HCLog.i(TAG, " getAnnotationBg conf is null ");
            return;
        }
        // Does nothing when no conference instance exists yet.
        confInstance.asViewUpdatePageDe();
    }

    @Override
    protected void notifyScreenShareStateChange(DataConfConstant.ShareEvent shareEvent) {
        if (confNotification == null) {
            HCLog.w(TAG, "confNotification is null");
            return;
        }
        HCLog.i(TAG, "enter notifyScreenShareStateChange state: " + shareEvent);
        // Reported through the cast callback rather than onScreenShareStateChange.
        confNotification.onCastShareStateChange(shareEvent);
    }

    @Override
    public void stopWhiteboardShare() {
        HCLog.i(TAG, " enter stopWhiteboardShare ");
        // Only releases the whiteboard token; no state change is sent directly here.
        releaseWhiteBoardToken();
    }

    @Override
    protected int getComponentFlag() {
        return 1026;
    }

    @Override
    protected int getDeviceType() {
        return 14;
    }
}
