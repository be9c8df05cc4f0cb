/*
 * Static helpers that join and leave the data conference through DataConfManager and pass the
 * local IP to the media Conference. Joining and setting the IP are both skipped when TupConfig
 * reports that screen sharing is not needed. Leaving stops screen, cast and whiteboard sharing,
 * then clears the joined flag and leaves. The JSON overload leaves only for the waiting-room
 * status.
 */
package com.huawei.hwmsdk.common;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmconf.sdk.CastShareManager;
import com.huawei.hwmconf.sdk.ScreenShareManager;
import com.huawei.hwmconf.sdk.constant.DataConfConstant;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.enums.JoinStatusType;
import com.huawei.hwmsdk.model.result.JoinShareConfParamInfo;
import com.huawei.media.data.Conference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DataConfHelper 辅助类，用于管理数据会议
 *
 */
public class DataConfHelper {

    /**
     * log tag
     */
    private static final String TAG = DataConfHelper.class.getSimpleName();

    /**
     * 描述：开始进入数据会议
     *
     * @param joinShareConfParamInfo 共享会议参数
     * @see JoinShareConfParamInfo
     */
    public static void joinDataConf(JoinShareConfParamInfo joinShareConfParamInfo) {
        // This gate comes first, so a null parameter is not even logged when sharing is disabled.
        if (!TupConfig.isNeedScreenShare()) {
            HCLog.i(TAG, " no need join data conf ");
            return;
        }
        if (joinShareConfParamInfo == null) {
            HCLog.i(TAG, " joinShareConfParamInfo is null ");
            return;
        }
        HCLog.i(TAG, " enter joinDataConf");
        DataConfManager.getIns().startJoinDataConf(joinShareConfParamInfo);
    }

    /**
     * 描述：退出数据会议
     */
    public static void leaveDataConf() {
        HCLog.i(TAG, " enter leaveDataConf");
        // All active shares are stopped before the joined flag is cleared and the conference is
        // left. The whiteboard is stopped only if DataConfManager reports it is sharing.
        ScreenShareManager.getInstance().stopShareScreen(DataConfConstant.ShareEvent.TYPE_STOP, false);
        CastShareManager.getInstance().stopCastShare();
        if (DataConfManager.getIns().isWhiteBoardSharing()) {
            DataConfManager.getIns().stopWhiteboardShare();
        }

        DataConfManager.getIns().setDataConfJoined(false);
        DataConfManager.getIns().leaveDataConference(); // 退出数据会议
    }

    /**
     * 描述：退出数据会议
     *
     * @param jsonData jsonData
     */
    public static void leaveDataConf(final String jsonData) {
        try {
            JSONObject object = new JSONObject(jsonData);
            // A missing "joinStatus" reads as 0. Only JOIN_STATUS_WAITINGROOM triggers a leave;
            // every other status is ignored, and malformed JSON is only logged.
            JoinStatusType type = JoinStatusType.enumOf(object.optInt("joinStatus"));
            if (type == JoinStatusType.JOIN_STATUS_WAITINGROOM) {
                leaveDataConf();
            }
        } catch (JSONException e) {
            HCLog.e(TAG, " error: " + e.toString());
        }
    }

    /**
     * Uses the same screen-share gate as joinDataConf, so no IP reaches Conference when sharing is
     * disabled.
     */
    public static void setLocalIp(String ip) {
        if (!TupConfig.isNeedScreenShare()) {
            HCLog.i(TAG, "fail to setLocal IP since isNeedScreenShare is false");
            return;
        }
        HCLog.i(TAG, " setLocalIp to data conf ");
        Conference.getInstance().SetLocalIp(ip);
    }
}
