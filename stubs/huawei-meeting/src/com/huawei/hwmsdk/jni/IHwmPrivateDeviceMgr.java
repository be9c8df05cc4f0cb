// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.jni.IHwmPrivateDeviceMgr (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk.jni;

/**
 * Nothing here renders video, mixes audio or turns on encryption. Each call ignores its arguments
 * and returns 0, "{}" or false, so getAICapability and getHardwareAccelerateCapInfo give an empty
 * JSON object and getIsEnableSuperResolution gives false, whereas the real SDK class passes these
 * calls to its native library.
 */
public class IHwmPrivateDeviceMgr {
    public static IHwmPrivateDeviceMgr getInstance() {
        return new IHwmPrivateDeviceMgr();
    }
    public static int setPrivateConfDeviceResultCallback(long a0) {
        return 0;
    }
    public static int setPrivateConfDeviceNotifyCallback(long a0) {
        return 0;
    }
    public static int setPrivateE2EENotifyCallback(long a0) {
        return 0;
    }
    public static int videoControl(com.huawei.hwmsdk.model.param.VideoControlParam a0) {
        return 0;
    }
    public static int setAudioCaptureInput(byte[] a0, int a1) {
        return 0;
    }
    public static int switchAudioAutoRouter(boolean a0) {
        return 0;
    }
    public static int enableExternalVideoCapture(boolean a0) {
        return 0;
    }
    public static int setVideoCaptureInput(com.huawei.hwmsdk.model.param.VideoFrameParam a0, byte[] a1, int a2) {
        return 0;
    }
    public static int setDeviceFoldedState(com.huawei.hwmsdk.enums.DeviceFoldedStateType a0) {
        return 0;
    }
    public static int enableVirtualCamera(boolean a0) {
        return 0;
    }
    public static int setVideoResolutionMode(com.huawei.hwmsdk.enums.VideoResolutionMode a0) {
        return 0;
    }
    public static int setAiModelParam(com.huawei.hwmsdk.model.param.AiModelParam a0) {
        return 0;
    }
    public static int switchAudioChipEncrypt(boolean a0) {
        return 0;
    }
    public static int setVirtualBackground(com.huawei.hwmsdk.model.result.VirtualBackgroundInfo a0) {
        return 0;
    }
    public static int setVirtualBackgroundMemory(com.huawei.hwmsdk.enums.VirtualBackgroundMode a0, byte[] a1, int a2, int a3) {
        return 0;
    }
    public static String getAICapability() {
        return "{}";
    }
    public static String getHardwareAccelerateCapInfo() {
        return "{}";
    }
    public static boolean getIsEnableSuperResolution() {
        return false;
    }
    public static int setVideoWindow(int a0, com.huawei.hwmsdk.model.result.VideoWndBasicInfo a1) {
        return 0;
    }
    public static int setRemoteVideoRender(com.huawei.hwmsdk.model.result.RemoteVideoRenderInfo a0) {
        return 0;
    }
    public static int setVideoDisplayMode(com.huawei.hwmsdk.model.result.VideoRenderDisplayModeInfo a0) {
        return 0;
    }
    public static int setTerminalType(String a0) {
        return 0;
    }
    public static int setActiveOriginSound(boolean a0) {
        return 0;
    }
    public static int startAudioMix() {
        return 0;
    }
    public static int stopAudioMix() {
        return 0;
    }
    public static int sendShareAudioMixData(byte[] a0, int a1) {
        return 0;
    }
    public static int setSuperResolutionModelPath(String a0) {
        return 0;
    }
    public static int enableE2EE(boolean a0) {
        return 0;
    }
}
