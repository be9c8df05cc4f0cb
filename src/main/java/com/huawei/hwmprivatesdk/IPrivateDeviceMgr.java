/*
 * Wraps the native private device manager singleton for capture input, rendering, audio routing
 * and mixing, AI and encryption settings. The constructor creates three callback lists and hands
 * each to a native callback adapter. Afterwards the synchronized add/remove methods edit two of
 * those same lists. Most methods forward their arguments to the native singleton and map its int
 * return through SDKERR.enumOf. The two capability getters instead parse a JSON string from native
 * code. startAudioMix registers its callback with CallbackManager before calling native code and
 * removes it again if that call fails.
 */
package com.huawei.hwmprivatesdk;

import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.callback.IPrivateConfDeviceNotifyCallback;
import com.huawei.hwmsdk.callback.IPrivateConfDeviceResultCallback;
import com.huawei.hwmsdk.callback.IPrivateE2EENotifyCallback;
import com.huawei.hwmsdk.common.CallbackManager;
import com.huawei.hwmsdk.common.SdkApi;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.DeviceFoldedStateType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.VideoResolutionMode;
import com.huawei.hwmsdk.enums.VirtualBackgroundMode;
import com.huawei.hwmsdk.jni.IHwmPrivateDeviceMgr;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateConfDeviceNotifyCallback;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateConfDeviceResultCallback;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateE2EENotifyCallback;
import com.huawei.hwmsdk.model.param.AiModelParam;
import com.huawei.hwmsdk.model.param.VideoControlParam;
import com.huawei.hwmsdk.model.param.VideoFrameParam;
import com.huawei.hwmsdk.model.result.AICapability;
import com.huawei.hwmsdk.model.result.HardwareAccelerateCap;
import com.huawei.hwmsdk.model.result.RemoteVideoRenderInfo;
import com.huawei.hwmsdk.model.result.VideoRenderDisplayModeInfo;
import com.huawei.hwmsdk.model.result.VideoWndBasicInfo;
import com.huawei.hwmsdk.model.result.VirtualBackgroundInfo;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IPrivateDeviceMgr extends SdkApi {

    /**
     * Created at declaration, so it already exists when the constructor passes it to the
     * result-callback adapter. No method in this class adds to it or removes from it.
     */
    CopyOnWriteArrayList<IHwmPrivateConfDeviceResultCallback> mPrivateConfDeviceResultCallbacks =
            new CopyOnWriteArrayList<>();

    /**
     * Null until the constructor assigns it just before building the device-notify adapter that
     * wraps it.
     */
    CopyOnWriteArrayList<IHwmPrivateConfDeviceNotifyCallback> mPrivateConfDeviceNotifyCallbacks;

    /**
     * Null until the constructor assigns it just before building the E2EE adapter that wraps it.
     */
    CopyOnWriteArrayList<IHwmPrivateE2EENotifyCallback> mPrivateE2EENotifyCallbacks;

    /**
     * Each list must be assigned before the adapter that wraps it is constructed, otherwise that
     * adapter would receive null. This is why both assignments sit directly above their
     * registration calls.
     */
    public IPrivateDeviceMgr(long cPointer) {
        super(cPointer);

        /**
         * @brief 注册设备管理结果回调
         */

        IHwmPrivateDeviceMgr.getInstance().setPrivateConfDeviceResultCallback(new IPrivateConfDeviceResultCallback(mPrivateConfDeviceResultCallbacks).getcPointer());

        // Must run before the IPrivateConfDeviceNotifyCallback on the next registration line is
        // built from this list.
        mPrivateConfDeviceNotifyCallbacks = new CopyOnWriteArrayList<>();
        /**
         * @brief 注册设备管理通知回调
         */

        IHwmPrivateDeviceMgr.getInstance().setPrivateConfDeviceNotifyCallback(new IPrivateConfDeviceNotifyCallback(mPrivateConfDeviceNotifyCallbacks).getcPointer());

        // Must run before the IPrivateE2EENotifyCallback adapter is built from this list.
        mPrivateE2EENotifyCallbacks = new CopyOnWriteArrayList<>();
        /**
         * @brief 注册端到端加密通知回调
         */

        IHwmPrivateDeviceMgr.getInstance().setPrivateE2EENotifyCallback(new IPrivateE2EENotifyCallback(mPrivateE2EENotifyCallbacks).getcPointer());

    }

    /**
     * 添加设备管理通知回调
     *
     * @param callback 设备管理通知回调
     */
    public synchronized void addPrivateConfDeviceNotifyCallback(IHwmPrivateConfDeviceNotifyCallback callback) {
        // Null and duplicate listeners are ignored, so one listener is never stored twice. The
        // contains-then-add pair is not atomic on its own, so synchronized keeps concurrent adds
        // from slipping the same callback in twice. CopyOnWriteArrayList lets readers iterate a
        // snapshot while this writes.
        if (callback != null && !mPrivateConfDeviceNotifyCallbacks.contains(callback)) {
            this.mPrivateConfDeviceNotifyCallbacks.add(callback);
        }
    }

    /**
     * 删除设备管理通知回调
     *
     * @param callback 设备管理通知回调
     */
    public synchronized void removePrivateConfDeviceNotifyCallback(IHwmPrivateConfDeviceNotifyCallback callback) {
        // Removing null or an unregistered callback just makes List.remove return false, with no
        // change to the list.
        this.mPrivateConfDeviceNotifyCallbacks.remove(callback);
    }

    /**
     * 添加端到端加密通知回调
     *
     * @param callback 端到端加密通知回调
     */
    public synchronized void addPrivateE2EENotifyCallback(IHwmPrivateE2EENotifyCallback callback) {
        // Same null and duplicate guard as the device-notify list. This one applies to the E2EE
        // listener list.
        if (callback != null && !mPrivateE2EENotifyCallbacks.contains(callback)) {
            this.mPrivateE2EENotifyCallbacks.add(callback);
        }
    }

    /**
     * 删除端到端加密通知回调
     *
     * @param callback 端到端加密通知回调
     */
    public synchronized void removePrivateE2EENotifyCallback(IHwmPrivateE2EENotifyCallback callback) {
        this.mPrivateE2EENotifyCallbacks.remove(callback);
    }

    /**
     * 定制视频OSD
     *
     * @param param 参数
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR videoControl(VideoControlParam param) {

        // Same pattern for each SDKERR method: the native int result is mapped by SDKERR.enumOf,
        // and 0 means success.
        return SDKERR.enumOf(IHwmPrivateDeviceMgr.getInstance().videoControl(param));
    }

    /**
     * 设置外部采集音频数据
     *
     * @param buf
     * @param len
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR setAudioCaptureInput(byte[] buf, int len) {

        // buf and len are forwarded unchanged. Nothing here checks that len fits within
        // buf.length.
        return SDKERR.enumOf(IHwmPrivateDeviceMgr.getInstance().setAudioCaptureInput(buf, len));
    }

    /**
     * 切换音频路由
     *
     * @param enable
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR switchAudioAutoRouter(boolean enable) {

        return SDKERR.enumOf(IHwmPrivateDeviceMgr.getInstance().switchAudioAutoRouter(enable));
    }

    /**
     * 开启或关闭外部采集视频
     *
     * @param enable
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR enableExternalVideoCapture(boolean enable) {

        return SDKERR.enumOf(IHwmPrivateDeviceMgr.getInstance().enableExternalVideoCapture(enable));
    }

    /**
     * 设置外部采集视频数据
     *
     * @param param
     * @param buf
     * @param len
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR setVideoCaptureInput(VideoFrameParam param, byte[] buf, int len) {

        // The frame description, buffer and length go to native code as given, without a size
        // check at this layer.
        return SDKERR.enumOf(IHwmPrivateDeviceMgr.getInstance().setVideoCaptureInput(param, buf, len));
    }

    /**
     * 设置设备形态
     *
     * @param type
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR setDeviceFoldedState(DeviceFoldedStateType type) {

        return SDKERR.enumOf(IHwmPrivateDeviceMgr.getInstance().setDeviceFoldedState(type));
    }

    /**
     * 开启关闭虚拟摄像头功能
     *
     * @param isEnable
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR enableVirtualCamera(boolean isEnable) {

        return SDKERR.enumOf(IHwmPrivateDeviceMgr.getInstance().enableVirtualCamera(isEnable));
    }

    /**
     * 设置视频分辨率模式
     *
     * @param resolutionMode
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR setVideoResolutionMode(VideoResolutionMode resolutionMode) {

        return SDKERR.enumOf(IHwmPrivateDeviceMgr.getInstance().setVideoResolutionMode(resolutionMode));
    }

    /**
     * 设置算法模型
     *
     * @param modelParam
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR setAiModelParam(AiModelParam modelParam) {

        return SDKERR.enumOf(IHwmPrivateDeviceMgr.getInstance().setAiModelParam(modelParam));
    }

    /**
     * 音频芯片加密算法使能开关
     *
     * @param encrypt
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR switchAudioChipEncrypt(boolean encrypt) {

        return SDKERR.enumOf(IHwmPrivateDeviceMgr.getInstance().switchAudioChipEncrypt(encrypt));
    }

    /**
     * 设置虚拟背景
     *
     * @param virtualBackgroundInfo
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR setVirtualBackground(VirtualBackgroundInfo virtualBackgroundInfo) {

        return SDKERR.enumOf(IHwmPrivateDeviceMgr.getInstance().setVirtualBackground(virtualBackgroundInfo));
    }

    /**
     * 设置虚拟背景内存
     *
     * @param backgroundType
     * @param buffer
     * @param width
     * @param height
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR setVirtualBackgroundMemory(VirtualBackgroundMode backgroundType, byte[] buffer, int width, int height) {

        // buffer, width and height are passed through unchecked. Any agreement between the buffer
        // size and the dimensions is left to native code.
        return SDKERR.enumOf(IHwmPrivateDeviceMgr.getInstance().setVirtualBackgroundMemory(backgroundType, buffer, width, height));
    }

    /**
     * @brief 获取AI能力
     * @return AI能力，解析失败返回null
     */
    public AICapability getAICapability() {
        // The native call returns a JSON string, and the wanted object sits under the key
        // "aICapability". For example, {"aICapability":{...}} yields the inner object deserialized
        // by Gson, while {} yields null. Malformed JSON throws JSONException, which is logged, and
        // the method returns null.
        String aICapability = null;
        try {
            aICapability = IHwmPrivateDeviceMgr.getInstance().getAICapability();
            JSONObject jsonObject = new JSONObject(aICapability);
            // optJSONObject returns null when the key is missing or its value is not an object.
            // Both cases give null instead of throwing.
            return jsonObject.optJSONObject("aICapability") != null ?
                    GsonUtil.fromJson(jsonObject.optJSONObject("aICapability").toString(), AICapability.class) : null;
        } catch (JSONException e) {
            HCLog.e("SDK", " error: " + e.toString());
            return null;
        }
    }

    /**
     * @brief 获取硬件编解码能力
     * @return 硬件编解码情况
     */
    public HardwareAccelerateCap getHardwareAccelerateCapInfo() {
        // Same parse as getAICapability, but under the key "hardwareAccelerateCap". A missing key
        // or malformed JSON returns null.
        String hardwareAccelerateCapInfo = null;
        try {
            hardwareAccelerateCapInfo = IHwmPrivateDeviceMgr.getInstance().getHardwareAccelerateCapInfo();
            JSONObject jsonObject = new JSONObject(hardwareAccelerateCapInfo);
            return jsonObject.optJSONObject("hardwareAccelerateCap") != null ?
                    GsonUtil.fromJson(jsonObject.optJSONObject("hardwareAccelerateCap").toString(), HardwareAccelerateCap.class) : null;
        } catch (JSONException e) {
            HCLog.e("SDK", " error: " + e.toString());
            return null;
        }
    }

    /**
     * @brief 获取超分是否使能
     */
    public boolean getIsEnableSuperResolution() {
        // Returns the native boolean directly, with no SDKERR mapping and no JSON parsing.
        return IHwmPrivateDeviceMgr.getInstance().getIsEnableSuperResolution();
    }

    /**
     * 设置视频渲染窗口
     *
     * @param windowId
     * @param videoWndBasicInfo
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR setVideoWindow(int windowId, VideoWndBasicInfo videoWndBasicInfo) {

        return SDKERR.enumOf(IHwmPrivateDeviceMgr.getInstance().setVideoWindow(windowId, videoWndBasicInfo));
    }

    /**
     * 设置远端分窗渲染
     *
     * @param remoteVideoRenderInfo
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR setRemoteVideoRender(RemoteVideoRenderInfo remoteVideoRenderInfo) {

        return SDKERR.enumOf(IHwmPrivateDeviceMgr.getInstance().setRemoteVideoRender(remoteVideoRenderInfo));
    }

    /**
     * 设置显示模式
     *
     * @param videoRenderDisplayModeInfo
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR setVideoDisplayMode(VideoRenderDisplayModeInfo videoRenderDisplayModeInfo) {

        return SDKERR.enumOf(IHwmPrivateDeviceMgr.getInstance().setVideoDisplayMode(videoRenderDisplayModeInfo));
    }

    /**
     * 设置终端类型
     *
     * @param type
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR setTerminalType(String type) {

        return SDKERR.enumOf(IHwmPrivateDeviceMgr.getInstance().setTerminalType(type));
    }

    /**
     * 设置本端声音是否外放
     *
     * @param openAudio
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR setActiveOriginSound(boolean openAudio) {

        return SDKERR.enumOf(IHwmPrivateDeviceMgr.getInstance().setActiveOriginSound(openAudio));
    }

    /**
     * @brief 开始混音声音，失败时通过回调返回错误码
     */
    public void startAudioMix(SdkCallback<Integer> callback) {
        // The callback is stored under the key "startAudioMix" before the native call, so an
        // asynchronous result can be matched to it. On return 0 the outcome comes later through
        // CallbackManager.
        CallbackManager.getInstance().putCallback("startAudioMix", callback);
        int ret = IHwmPrivateDeviceMgr.getInstance().startAudioMix();
        // A nonzero return means the request was not started. The stored callback is removed so it
        // cannot fire later, and onFailed reports the mapped error on the caller's thread.
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(callback, "startAudioMix");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }

    /**
     * @brief 停止混音声音
     * @return error code
     */
    public SDKERR stopAudioMix() {

        return SDKERR.enumOf(IHwmPrivateDeviceMgr.getInstance().stopAudioMix());
    }

    /**
     * @brief 发送辅流混音播放文件数据
     * @param buffer 音频数据
     * @param length 数据长度
     * @return error code
     */
    public SDKERR sendShareAudioMixData(byte[] buffer,int length) {

        // buffer and length go to native code unchanged. This layer does not check them against
        // each other.
        return SDKERR.enumOf(IHwmPrivateDeviceMgr.getInstance().sendShareAudioMixData(buffer, length));
    }

    /**
     * 设置超分模型路径
     *
     * @param modelPath
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR setSuperResolutionModelPath(String modelPath) {

        return SDKERR.enumOf(IHwmPrivateDeviceMgr.getInstance().setSuperResolutionModelPath(modelPath));
    }

    /**
     * 设置端到端加密
     *
     * @param isEnable
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR enableE2EE(boolean isEnable) {

        return SDKERR.enumOf(IHwmPrivateDeviceMgr.getInstance().enableE2EE(isEnable));
    }

}
