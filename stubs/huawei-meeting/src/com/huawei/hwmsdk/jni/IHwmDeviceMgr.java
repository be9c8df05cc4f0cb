// Stand-in for the Huawei meeting SDK's com.huawei.hwmsdk.jni.IHwmDeviceMgr (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmsdk.jni;

/**
 * No device is touched: each call ignores its arguments and returns 0, "{}" or false, so
 * getMicState and getSpeakState always give false, whereas the real SDK class works through its
 * native library.
 */
public class IHwmDeviceMgr {
    public static IHwmDeviceMgr getInstance() {
        return new IHwmDeviceMgr();
    }
    public static int setConfDeviceResultCallback(long a0) {
        return 0;
    }
    public static int setConfDeviceNotifyCallback(long a0) {
        return 0;
    }
    public static String getCameraDevices() {
        return "{}";
    }
    public static int openCamera(boolean a0) {
        return 0;
    }
    public static int switchCamera() {
        return 0;
    }
    public static int modifyCameraOrient(com.huawei.hwmsdk.enums.DeviceOrient a0) {
        return 0;
    }
    public static int setCameraMirrorType(com.huawei.hwmsdk.enums.CameraPosition a0, com.huawei.hwmsdk.enums.CameraMirrorType a1) {
        return 0;
    }
    public static int getUsingCameraPosition() {
        return 0;
    }
    public static int dealSimCall(com.huawei.hwmsdk.enums.SimCallPhase a0) {
        return 0;
    }
    public static int enableLocalAudio(com.huawei.hwmsdk.enums.AudioIOType a0, boolean a1) {
        return 0;
    }
    public static int muteSpeaker(boolean a0) {
        return 0;
    }
    public static int muteMicrophone(boolean a0) {
        return 0;
    }
    public static int enableBeauty(boolean a0) {
        return 0;
    }
    public static int enableHowlingDetection(boolean a0) {
        return 0;
    }
    public static int enableHowlingSuppression(boolean a0) {
        return 0;
    }
    public static int enableExternalVideoCapture(boolean a0) {
        return 0;
    }
    public static int setVideoCaptureInput(com.huawei.hwmsdk.model.param.VideoFrameParam a0, byte[] a1, int a2) {
        return 0;
    }
    public static int getCameraState() {
        return 0;
    }
    public static boolean getMicState() {
        return false;
    }
    public static boolean getSpeakState() {
        return false;
    }
}
