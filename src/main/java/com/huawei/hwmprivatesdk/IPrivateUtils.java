package com.huawei.hwmprivatesdk;

import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.callback.IPrivateUtilsNotifyCallback;
import com.huawei.hwmsdk.callback.IPrivateUtilsResultCallback;
import com.huawei.hwmsdk.common.CallbackManager;
import com.huawei.hwmsdk.common.SdkApi;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.jni.IHwmPrivateUtils;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateUtilsNotifyCallback;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateUtilsResultCallback;
import com.huawei.hwmsdk.model.param.UtilSpecialParam;
import com.huawei.hwmsdk.model.param.UtilsCustomParam;
import com.huawei.hwmsdk.model.param.UtilsPublicParam;
import com.huawei.hwmsdk.model.result.ProxyInfo;
import com.huawei.hwmsdk.model.result.UtilsDeviceGuid;
import com.huawei.hwmsdk.model.result.UtilsNetDetectSrvs;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Java front for the native private utility functions. As in IPrivateDeviceMgr, the constructor
 * connects the native result and notify channels to listener lists kept here.
 */
public class IPrivateUtils extends SdkApi {

    /**
     * Initialized at declaration so it exists before the result bridge is built from it. No add or
     * remove is offered for it here.
     */
    CopyOnWriteArrayList<IHwmPrivateUtilsResultCallback> mPrivateUtilsResultCallbacks =
            new CopyOnWriteArrayList<>();

    CopyOnWriteArrayList<IHwmPrivateUtilsNotifyCallback> mPrivateUtilsNotifyCallbacks;

    public IPrivateUtils(long cPointer) {
        super(cPointer);

        /**
         * @brief 注册实用工具结果回调
         */

        IHwmPrivateUtils.getInstance().setPrivateUtilsResultCallback(new IPrivateUtilsResultCallback(mPrivateUtilsResultCallbacks).getcPointer());

        // Assigned before the notify bridge is built from it, because reversing the two steps
        // would pass a null list.
        mPrivateUtilsNotifyCallbacks = new CopyOnWriteArrayList<>();
        /**
         * @brief 注册实用工具通知回调
         */

        IHwmPrivateUtils.getInstance().setPrivateUtilsNotifyCallback(new IPrivateUtilsNotifyCallback(mPrivateUtilsNotifyCallbacks).getcPointer());

    }

    /**
     * 添加事件通知回调
     *
     * @param callback 事件通知回调
     * @see IHwmPrivateUtilsNotifyCallback
     */
    public synchronized void addPrivateUtilsNotifyCallback(IHwmPrivateUtilsNotifyCallback callback) {
        // Null is ignored and duplicates are not added. Synchronized keeps the contains check and
        // the add atomic against concurrent adds.
        if (callback != null && !mPrivateUtilsNotifyCallbacks.contains(callback)) {
            this.mPrivateUtilsNotifyCallbacks.add(callback);
        }
    }

    /**
     * 移除事件通知回调
     *
     * @param callback 事件通知回调
     * @see IHwmPrivateUtilsNotifyCallback
     */
    public synchronized void removePrivateUtilsNotifyCallback(IHwmPrivateUtilsNotifyCallback callback) {
        // Removing an absent or null listener changes nothing.
        this.mPrivateUtilsNotifyCallbacks.remove(callback);
    }

    /**
     * @brief 配置自定义参数
     * @param param 输入参数
     */
    public void configCustomParam(UtilsCustomParam param) {

        IHwmPrivateUtils.getInstance().configCustomParam(param);
    }

    /**
     * @brief 配置公共参数
     * @param param 输入参数
     */
    public void configPublicParam(UtilsPublicParam param) {

        IHwmPrivateUtils.getInstance().configPublicParam(param);
    }

    /**
     * @brief 添加用户跟踪信息
     * @param param 输入参数
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR addUserTrack(UtilSpecialParam param) {

        return SDKERR.enumOf(IHwmPrivateUtils.getInstance().addUserTrack(param));
    }

    /**
     * @brief 添加MediaTrace
     * @param param 输入参数
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR addMediaTrack(UtilSpecialParam param) {

        return SDKERR.enumOf(IHwmPrivateUtils.getInstance().addMediaTrack(param));
    }

    /**
     * @brief 添加会议Media数据
     * @param funType 上报类型
     * @param error 附加信息
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR addConfMediaTrack(int funType, String error) {

        return SDKERR.enumOf(IHwmPrivateUtils.getInstance().addConfMediaTrack(funType, error));
    }

    /**
     * @brief 埋点开始接口
     * @param point 点位名称
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR startEvent(String point) {

        return SDKERR.enumOf(IHwmPrivateUtils.getInstance().startEvent(point));
    }

    /**
     * @brief 埋点结束接口
     * @param point 点位名称
     * @param param 输入参数
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR finishEvent(String point, UtilSpecialParam param) {

        return SDKERR.enumOf(IHwmPrivateUtils.getInstance().finishEvent(point, param));
    }

    /**
     * @brief 上传打点数据
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR uploadData() {

        return SDKERR.enumOf(IHwmPrivateUtils.getInstance().uploadData());
    }

    /**
     * @brief 获取代理
     */
    public void getProxy(SdkCallback<ProxyInfo> callback) {
        // Stored under "getProxy" before the native call. A nonzero return removes it again and
        // fails it at once, so it is not left registered, while a zero return leaves it for the
        // later result.
        CallbackManager.getInstance().putCallback("getProxy", callback);
        int ret = IHwmPrivateUtils.getInstance().getProxy();
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(callback, "getProxy");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }

    /**
     * @brief 网络变化通知
     */
    public void networkChange(String url, SdkCallback<ProxyInfo> callback) {
        // Same register-then-undo pattern as getProxy, keyed "networkChange". A nonzero return
        // removes the callback and fails it at once.
        CallbackManager.getInstance().putCallback("networkChange", callback);
        int ret = IHwmPrivateUtils.getInstance().networkChange(url);
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(callback, "networkChange");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }

    /**
     * @brief 获取DeviceGuid
     * @return DeviceGuid
     */
    public UtilsDeviceGuid getDeviceGuid() {
        // The reply wraps the payload under "utilsDeviceGuid". A missing key returns null, and
        // malformed JSON is logged and also returns null.
        String deviceGuid = IHwmPrivateUtils.getInstance().getDeviceGuid();
        try {
            JSONObject jsonObject = new JSONObject(deviceGuid);
            return jsonObject.optJSONObject("utilsDeviceGuid") != null ?
                    GsonUtil.fromJson(jsonObject.optJSONObject("utilsDeviceGuid").toString(), UtilsDeviceGuid.class) : null;
        } catch (JSONException e) {
            HCLog.e("SDK", " error: " + e.toString());
            return null;
        }
    }

    /**
     * @brief 设置http代理信息
     * @param url 代理信息
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR httpSetProxy(ProxyInfo url) {

        return SDKERR.enumOf(IHwmPrivateUtils.getInstance().httpSetProxy(url));
    }

    /**
     * @brief http代理连接
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR httpProxyConnect(int receiver, String proxyName, int module) {

        return SDKERR.enumOf(IHwmPrivateUtils.getInstance().httpProxyConnect(receiver, proxyName, module));
    }

    /**
     * @brief 设置网络检测信息
     * @param param 网络检测服务器信息
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR setNetDetectSrvs(UtilsNetDetectSrvs param) {

        return SDKERR.enumOf(IHwmPrivateUtils.getInstance().setNetDetectSrvs(param));
    }

    /**
     * @brief 设置地址
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR setLocalIp(String param, String param1) {

        return SDKERR.enumOf(IHwmPrivateUtils.getInstance().setLocalIp(param, param1));
    }

    /**
     * @brief 网络检测，失败时通过回调返回错误码
     */
    public void netDetect(int param, SdkCallback<Void> callback) {
        // Same register-then-undo pattern as getProxy, keyed "netDetect". A null callback simply
        // goes unnotified on failure.
        CallbackManager.getInstance().putCallback("netDetect", callback);
        int ret = IHwmPrivateUtils.getInstance().netDetect(param);
        if (ret != 0) {
            CallbackManager.getInstance().removeCallback(callback, "netDetect");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }

    /**
     * @brief 自动化测试开始
     * @param jsondata 测试数据
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR autoTestBegin(String jsondata) {

        return SDKERR.enumOf(IHwmPrivateUtils.getInstance().autoTestBegin(jsondata));
    }

    /**
     * @brief 自动化测试结束
     * @param appState 上报的应用状态
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR autoTestEnd(String appState) {

        return SDKERR.enumOf(IHwmPrivateUtils.getInstance().autoTestEnd(appState));
    }

}
