/*
 * Prepares the native video and audio bridges for a call or conference, and turns view-based watch
 * requests into render indexes. init takes a call or conference result object and derives whether
 * it carries video and which server type applies. It then sets the JNI mode on the video and audio
 * bridges, and initializes RenderManager only for video. Conference types are tried before call
 * types, and an unrecognized object does nothing. unInit clears call video, and refreshRemoteVideo
 * updates the remote window while a call is active.
 */
package com.huawei.hwmsdk.common;

import android.view.SurfaceView;

import com.huawei.hwmconf.sdk.model.device.RenderManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.SdkPreInit;
import com.huawei.hwmsdk.enums.CallType;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.ConfServerType;
import com.huawei.hwmsdk.enums.VideoWndDisplayMode;
import com.huawei.hwmsdk.model.param.GeneralWatchItemParam;
import com.huawei.hwmsdk.model.param.GeneralWatchItemParamEx;
import com.huawei.hwmsdk.model.result.AcceptTransferVideoResultInfo;
import com.huawei.hwmsdk.model.result.CallInComingInfo;
import com.huawei.hwmsdk.model.result.ConfIncomingInfo;
import com.huawei.hwmsdk.model.result.CreateConfResult;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.huawei.hwmsdk.model.result.StartCallResult;
import com.huawei.hwmsdk.model.result.SwitchCallTypeResultInfo;
import com.huawei.media.audio.AudioDeviceAndroid;
import com.huawei.media.video.JNIBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * RenderHelper 辅助类
 *
 */
public class RenderHelper {
    private static final String TAG = RenderHelper.class.getSimpleName();

    /**
     * 描述 ：初始化
     *
     * @param outResult 参数
     */
    public static void init(Object outResult) {
        HCLog.i(TAG, " init ");
        // Conference objects are matched first. If none matches, the call check runs, and its
        // boolean result is not used.
        boolean bConf = initRenderInConf(outResult);
        if (bConf) {
            return;
        }

        initRenderInCall(outResult);

    }

    /**
     * Every call type is treated as MCU, so calls always set mode 1.
     */
    private static boolean initRenderInCall(Object outResult) {
        if (outResult instanceof StartCallResult) {
            StartCallResult startCallResult = (StartCallResult) outResult;
            boolean isVideo = startCallResult.getCallType() == CallType.VIDEO;
            init(isVideo, ConfServerType.MCU);
            return true;
        } else if (outResult instanceof CallInComingInfo) {
            CallInComingInfo callInComingInfo = (CallInComingInfo) outResult;
            boolean isVideo = callInComingInfo.getCallType() == CallType.VIDEO;
            init(isVideo, ConfServerType.MCU);
            return true;
        } else if (outResult instanceof SwitchCallTypeResultInfo) {
            SwitchCallTypeResultInfo switchCallTypeResultInfo = (SwitchCallTypeResultInfo) outResult;
            boolean isVideo = switchCallTypeResultInfo.getCallType() == CallType.VIDEO;
            init(isVideo, ConfServerType.MCU);
            return true;
        } else if (outResult instanceof AcceptTransferVideoResultInfo) {
            AcceptTransferVideoResultInfo paramInfo = (AcceptTransferVideoResultInfo) outResult;
            boolean isVideo = paramInfo.getCallType() == CallType.VIDEO;
            init(isVideo, ConfServerType.MCU);
            return true;
        }
        return false;
    }

    /**
     * Conference objects supply their own server type, so the mode can be 0 or 1.
     */
    private static boolean initRenderInConf(Object outResult) {
        if (outResult instanceof CreateConfResult) {
            CreateConfResult result = (CreateConfResult) outResult;
            boolean isVideo = result.getConfMediaType() == ConfMediaType.CONF_MEDIA_VIDEO;
            init(isVideo, result.getConfServerType());
            return true;
        } else if (outResult instanceof MeetingInfo) {
            MeetingInfo meetingInfo = (MeetingInfo) outResult;
            boolean isVideo = meetingInfo.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO;
            init(isVideo, meetingInfo.getConfServerType());
            return true;
        } else if (outResult instanceof ConfIncomingInfo) {
            ConfIncomingInfo confIncomingInfo = (ConfIncomingInfo) outResult;
            boolean isVideo = confIncomingInfo.getConfMediaType() == ConfMediaType.CONF_MEDIA_VIDEO;
            init(isVideo, confIncomingInfo.getConfServerType());
            return true;
        }

        return false;
    }

    /**
     * 描述 ：卸载
     */
    public static void unInit() {
        HCLog.i(TAG, " unInit ");
        RenderManager.getIns().clearCallVideo();
    }

    /**
     * 描述 ：通话中刷新远端视频窗口
     */
    public static void refreshRemoteVideo() {
        if (PrivateNativeSDK.getPrivateCallApi().isInCall()) {
            // Only acts while the private call API reports an active call. The window is refreshed
            // using the remote index from RenderManager and auto-adapt display mode.
            int index = RenderManager.getIns().getRemoteCallIndex();
            RenderManager.getIns().updateVideoWindow(0, index
                    , VideoWndDisplayMode.VIDEO_WND_DISPLAY_AUTO_ADAPT);
        }
    }

    private static void init(boolean isVideo, ConfServerType confServerType) {
        HCLog.i(TAG, " init isVideo: " + isVideo + " confServerType: " + confServerType);
        // MCU maps to 1, and any other value, including null, maps to 0. For example, a
        // CreateConfResult with a non-MCU server type gives 0.
        int vpmMode = confServerType == ConfServerType.MCU ? 1 : 0;
        // The same mode is applied to both the video and audio JNI bridges.
        JNIBridge.setJniType(vpmMode);
        AudioDeviceAndroid.setJniType(vpmMode);

        // Audio-only sessions set the mode but leave RenderManager uninitialized.
        if (isVideo) {
            RenderManager.getIns().init(SdkPreInit.getInstance().getApplication());
        }
    }


    /**
     * 描述 ：把surfaceView转换成render index,便于CAPI使用
     *
     * @param items paramInfo
     * @return List of GeneralWatchItemParam
     * @see List
     * @see GeneralWatchItemParam
     */
    public static List<GeneralWatchItemParam> processHandle(List<GeneralWatchItemParamEx> items) {

        // A null input yields an empty list, which is still passed to rebuild.
        List<GeneralWatchItemParam> paramList = new ArrayList<>();
        if (items != null) {
            for (GeneralWatchItemParamEx paramEx : items) {
                if (paramEx == null) {
                    HCLog.e(TAG, "GeneralWatch paramEx == null");
                    continue;
                }

                // Built before the view check and discarded when the SurfaceView is null, so
                // entries without a view never reach the output.
                GeneralWatchItemParam param = new GeneralWatchItemParam().setResolutionLevel(paramEx.getResolutionLevel())
                        .setUserId(paramEx.getUserId())
                        .setWatchType(paramEx.getWatchType());
                SurfaceView surfaceView = paramEx.getSurfaceView();
                if (surfaceView == null) {
                    HCLog.e(TAG, "GeneralWatch processHandle surfaceView is null");
                    continue;
                }

                // The view is replaced by RenderManager's render index, which is what the C API
                // consumes.
                int index = RenderManager.getIns().getIndexFromSurfaceView(surfaceView);
                param.setRender(index);
                paramList.add(param);

            }
        }

        // RenderManager is rebuilt from the filtered list, and that same list is returned.
        RenderManager.getIns().rebuild(paramList);
        return paramList;

    }

}
