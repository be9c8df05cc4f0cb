package com.huawei.hwmconf.sdk.model.dataconf;

import com.huawei.hwmconf.sdk.constant.DataConfConstant;
import com.huawei.hwmsdk.enums.ShareType;
import com.huawei.media.data.ConfExtendAsParamMsg;

/**
 * Receives data-sharing events from DataConfService, whose constructor takes an implementation.
 * For onAnnotStateChange, state 1 means annotation on and 0 means off. For onWhiteboardRecvNotify,
 * SmartRoomsDataConfService always passes a non-null array and its full length.
 */
public interface DataConfCallback {
    /**
     * 数据共享连接断开
     */
    void onDisconnect();

    /**
     * 数据共享重连
     */
    void onReconnect();

    /**
     * 数据共享连接重试超时
     */
    void onReconnectTimeout();

    /**
     * 应用共享组件加载完成
     */
    void onAsComponentLoaded();

    /**
     * 开始接收白板共享
     * @return true:继续往下执行 false:不需继续往下执行
     */
    boolean onStartReceivingWhiteBoard();

    /**
     * 停止桌面共享
     */
    void onStopReceivingScreen();

    /**
     * 开始桌面共享
     * @return true:继续往下执行 false:不需继续往下执行
     */
    boolean onStartReceivingScreen();

    /**
     * 桌面共享数据改变
     */
    void onScreenDataChanged();

    /**
     * 停止白板共享
     */
    void onStopReceivingWhiteBoard();

    /**
     * 白板数据改变
     */
    void onWhiteBoardDataChanged();

    /**
     * 桌面共享状态更改
     * @param shareEvent 共享事件
     */
    void onScreenShareStateChange(DataConfConstant.ShareEvent shareEvent);

    /**
     * 共享类型更改
     * @param shareType 共享类型
     */
    void onShareTypeChanged(ShareType shareType);

    /**
     *
     * @param shareType 标注状态变更时的共享类型
     * @param state  标注状态，1开启标注，0关闭标注
     */
    void onAnnotStateChange(ShareType shareType, long state);

    /**
     * 白板状态更改
     * @param shareEvent 共享事件
     */
    void onWhiteBoardShareStateChange(DataConfConstant.ShareEvent shareEvent);

    /**
     * 应用共享视窗更改
     */
    void updateCastDisplayView();

    /**
     * 应用共享
     * @param extendParamMsg 应用共享专用的扩展字段信息
     */
    void onAsGetCodecInfo(ConfExtendAsParamMsg extendParamMsg);

    /**
     * 更新标注绘制视图
     */
    void updateAnnotationDrawingView();

    /**
     * 应用共享下会议退出完成
     * @param reason 会议退出原因
     */
    void onConfLeave(int reason);

    /**
     * 收到白板数据
     * @param msg 白板数据
     * @param length 数据长度
     */
    void onWhiteboardRecvNotify(byte[] msg, int length);
    /**
     * 投屏共享状态更改
     * @param shareEvent 共享状态
     */
    void onCastShareStateChange(DataConfConstant.ShareEvent shareEvent);
}
