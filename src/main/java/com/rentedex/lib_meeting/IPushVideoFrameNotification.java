/*
 * Callbacks for local mirroring being set and for video frame pushing starting or ending.
 */
package com.rentedex.lib_meeting;

public interface IPushVideoFrameNotification {
    /**
     * 回调接口，开启镜像操作
     */
    void onSetLocalMirrorNotify();

    /**
     * 回调接口，视频帧回调开启
     */
    void onPushVideoFrameStarted();

    /**
     * 回调接口，视频帧回调关闭
     */
    void onPushVideoFrameEnded();

}
