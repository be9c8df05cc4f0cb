/*
 * Bridges audio and video device control to the native IHwmDeviceMgr singleton. The constructor
 * installs bridge objects over a result-listener list and a notify-listener list and passes their
 * native pointers to IHwmDeviceMgr. Unlike the conference manager, these device operations are
 * synchronous: each forwards to IHwmDeviceMgr and converts the returned integer into an SDKERR or
 * another enum, or returns a boolean as is. Audio-route switching and the current-route query go
 * through AudioRouteHelper instead of IHwmDeviceMgr.
 */
package com.huawei.hwmsdk;

import com.google.gson.reflect.TypeToken;
import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.callback.IConfDeviceNotifyCallback;
import com.huawei.hwmsdk.callback.IConfDeviceResultCallback;
import com.huawei.hwmsdk.common.AudioRouteHelper;
import com.huawei.hwmsdk.common.SdkApi;
import com.huawei.hwmsdk.enums.AudioIOType;
import com.huawei.hwmsdk.enums.AudioRouteType;
import com.huawei.hwmsdk.enums.CameraMirrorType;
import com.huawei.hwmsdk.enums.CameraPosition;
import com.huawei.hwmsdk.enums.DeviceOrient;
import com.huawei.hwmsdk.enums.DeviceStatus;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.SimCallPhase;
import com.huawei.hwmsdk.jni.IHwmDeviceMgr;
import com.huawei.hwmsdk.jni.callback.IHwmConfDeviceNotifyCallback;
import com.huawei.hwmsdk.jni.callback.IHwmConfDeviceResultCallback;
import com.huawei.hwmsdk.model.param.VideoFrameParam;
import com.huawei.hwmsdk.model.result.CameraDetailInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances pass the native pointer to SdkApi, while each operation calls
 * IHwmDeviceMgr.getInstance() directly.
 */
public class IDeviceMgr extends SdkApi {
    /**
     * 音视频结果回调
     */
    CopyOnWriteArrayList<IHwmConfDeviceResultCallback> mConfDeviceResultCallbacks = new CopyOnWriteArrayList<>();

    /**
     * 音视频通知回调
     */
    CopyOnWriteArrayList<IHwmConfDeviceNotifyCallback> mConfDeviceNotifyCallbacks;

    /**
     * The notify list is created inside this body, so listeners can only be added once
     * construction has finished.
     */
    public IDeviceMgr(long cPointer) {
        super(cPointer);
        // The result list is already non-null here, because field initializers run after super()
        // and before the rest of the constructor body.
        IHwmDeviceMgr.getInstance().setConfDeviceResultCallback(new IConfDeviceResultCallback(mConfDeviceResultCallbacks).getcPointer());
        // This assignment must precede the next line, or the notify bridge would wrap a null list.
        mConfDeviceNotifyCallbacks = new CopyOnWriteArrayList<>();
        IHwmDeviceMgr.getInstance().setConfDeviceNotifyCallback(new IConfDeviceNotifyCallback(mConfDeviceNotifyCallbacks).getcPointer());
    }

    /**
     * 添加音视频通知回调
     *
     * @param iHwmConfDeviceNotifyCallback IHwmConfDeviceNotifyCallback
     */
    public synchronized void addConfDeviceNotifyCallback(IHwmConfDeviceNotifyCallback iHwmConfDeviceNotifyCallback) {
        // Null and duplicate listeners are skipped, and synchronized keeps the contains-then-add
        // check atomic across concurrent adders.
        if (iHwmConfDeviceNotifyCallback != null
                && !mConfDeviceNotifyCallbacks.contains(iHwmConfDeviceNotifyCallback)) {
            mConfDeviceNotifyCallbacks.add(iHwmConfDeviceNotifyCallback);
        }
    }

    /**
     * 移除音视频通知回调
     *
     * @param iHwmConfDeviceNotifyCallback IHwmConfDeviceNotifyCallback
     */
    public synchronized void removeConfDeviceNotifyCallback(IHwmConfDeviceNotifyCallback iHwmConfDeviceNotifyCallback) {
        // Removing a null or absent listener is a no-op.
        mConfDeviceNotifyCallbacks.remove(iHwmConfDeviceNotifyCallback);
    }

    /**
     * Route switching is handled by AudioRouteHelper, not by the native device manager.
     */
    public SDKERR changeAudioRouter() {
        return AudioRouteHelper.changeAudioRouter();
    }

    /**
     * 获取摄像头信息列表
     *
     * @return 摄像头信息列表
     */
    public List<CameraDetailInfo> getCameraDevices() {
        // Expects JSON text holding an object whose "result" member is an array of camera entries.
        String cameraDevice = IHwmDeviceMgr.getInstance().getCameraDevices();
        try {
            JSONObject cameraDeviceJson = new JSONObject(cameraDevice);
            // A missing or non-array "result" yields null here, and the method then returns the
            // empty list.
            JSONArray cameraDeviceArrayJson = cameraDeviceJson.optJSONArray("result");
            if (cameraDeviceArrayJson != null) {
                // For example, {"result":[{...}]} becomes a one-element List<CameraDetailInfo>
                // through the TypeToken element type.
                return GsonUtil.fromJson(cameraDeviceArrayJson.toString(), new TypeToken<List<CameraDetailInfo>>() {
                }.getType());
            }
        } catch (JSONException e) {
            // Parse errors are logged and then reported as an empty, immutable list.
            HCLog.e("SDK", " error: " + e.toString());
        }
        return Collections.emptyList();
    }

    /**
     * 打开/关闭摄像头
     *
     * @param isOpen isOpen
     * @return 错误码
     */
    public SDKERR openCamera(boolean isOpen) {
        // The same method both opens and closes the camera; isOpen selects which.
        return SDKERR.enumOf(IHwmDeviceMgr.getInstance().openCamera(isOpen));
    }

    /**
     * 切换摄像头
     *
     * @return 错误码
     */
    public SDKERR switchCamera() {
        return SDKERR.enumOf(IHwmDeviceMgr.getInstance().switchCamera());
    }

    /**
     * 修改摄像头画面方向
     *
     * @param deviceOrient 摄像头画面方向
     * @return 错误码
     */
    public SDKERR modifyCameraOrient(DeviceOrient deviceOrient) {
        return SDKERR.enumOf(IHwmDeviceMgr.getInstance().modifyCameraOrient(deviceOrient));
    }

    /**
     * 设置摄像头画面镜像状态
     *
     * @param cameraPosition 摄像头方向
     * @param cameraMirrorType 镜像类型
     * @return 错误码
     */
    public SDKERR setCameraMirrorType(CameraPosition cameraPosition, CameraMirrorType cameraMirrorType) {
        return SDKERR.enumOf(IHwmDeviceMgr.getInstance().setCameraMirrorType(cameraPosition, cameraMirrorType));
    }

    /**
     * 获取当前摄像头方向
     *
     * @return 当前摄像头方向
     */
    public CameraPosition getUsingCameraPosition() {
        // The native integer is mapped through CameraPosition.enumOf, not through SDKERR.
        return CameraPosition.enumOf(IHwmDeviceMgr.getInstance().getUsingCameraPosition());
    }

    /**
     * 处理电话
     * @param simCallPhase 电话阶段
     * @return 错误码
     */
    public SDKERR dealSimCall(SimCallPhase simCallPhase) {
        return SDKERR.enumOf(IHwmDeviceMgr.getInstance().dealSimCall(simCallPhase));
    }

    public SDKERR enableLocalAudio(AudioIOType audioIOType, boolean isEnable) {
        // Turns local audio on or off for the given audio IO type.
        return SDKERR.enumOf(IHwmDeviceMgr.getInstance().enableLocalAudio(audioIOType, isEnable));
    }

    /**
     * 设置扬声器静音状态
     *
     * @param mute 是否静音
     * @return 错误码
     */
    public SDKERR muteSpeaker(boolean mute) {
        return SDKERR.enumOf(IHwmDeviceMgr.getInstance().muteSpeaker(mute));
    }

    /**
     * 设置麦克风静音状态
     *
     * @param mute 是否静音
     * @return 错误码
     */
    public SDKERR muteMicrophone(boolean mute) {
        return SDKERR.enumOf(IHwmDeviceMgr.getInstance().muteMicrophone(mute));
    }

    /**
     * 开启/关闭美颜
     *
     * @param enableBeauty 是否开启美颜
     * @return 错误码
     */
    public SDKERR enableBeauty(boolean enableBeauty) {
        return SDKERR.enumOf(IHwmDeviceMgr.getInstance().enableBeauty(enableBeauty));
    }

    /**
     * 启动/停止声音啸叫检测
     *
     * @param enableDection 是否开启啸叫检测
     * @return 错误码
     */
    public SDKERR enableHowlingDetection(boolean enableDection) {
        return SDKERR.enumOf(IHwmDeviceMgr.getInstance().enableHowlingDetection(enableDection));
    }

    /**
     * 启动/关闭啸叫抑制
     *
     * @param enableDection 是否开启啸叫抑制
     * @return 错误码
     */
    public SDKERR enableHowlingSuppression(boolean enableDection) {
        return SDKERR.enumOf(IHwmDeviceMgr.getInstance().enableHowlingSuppression(enableDection));
    }

    /**
     * 开启/关闭外部视频采集
     *
     * @param enableCapture 开启/关闭
     * @return 错误码
     */
    public SDKERR enableExternalVideoCapture(boolean enableCapture) {
        return SDKERR.enumOf(IHwmDeviceMgr.getInstance().enableExternalVideoCapture(enableCapture));
    }

    /**
     * 设置外部视频采集输入
     *
     * @param cameraVideoFrame 视频帧参数
     * @param frameData 视频数据
     * @param length 数据长度
     * @return 错误码
     */
    public SDKERR setVideoCaptureInput(VideoFrameParam cameraVideoFrame, byte[] frameData, int length) {
        // frameData and length are forwarded separately, and this method does not check length
        // against frameData.length.
        return SDKERR.enumOf(IHwmDeviceMgr.getInstance().setVideoCaptureInput(cameraVideoFrame, frameData, length));
    }

    /**
     * 获取摄像头状态
     *
     * @return 摄像头状态
     */
    public DeviceStatus getCameraState() {
        // The native integer is mapped through DeviceStatus.enumOf.
        return DeviceStatus.enumOf(IHwmDeviceMgr.getInstance().getCameraState());
    }

    /**
     * 获取麦克风静音状态
     *
     * @return 麦克风静音状态
     */
    public boolean getMicState() {
        // Returns the native boolean unchanged, with no enum conversion.
        return IHwmDeviceMgr.getInstance().getMicState();
    }

    /**
     * 获取扬声器静音状态
     *
     * @return 扬声器静音状态
     */
    public boolean getSpeakState() {
        return IHwmDeviceMgr.getInstance().getSpeakState();
    }

    /**
     * 获取当前输出模式
     * @return 输出模式
     */
    public AudioRouteType getAudioRoute() {
        // Read from AudioRouteHelper, the same helper that changeAudioRouter uses, rather than
        // from IHwmDeviceMgr.
        return AudioRouteHelper.getAudioRoute();
    }
}
