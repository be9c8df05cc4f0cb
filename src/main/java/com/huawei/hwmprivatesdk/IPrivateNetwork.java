/*
 * Wraps the native private network singleton. The setters forward their arguments and map the int
 * return through SDKERR.enumOf. The two URL getters parse a native JSON string and extract the
 * object under the key "urlInfo". The constructor only passes the pointer to SdkApi and registers
 * no callbacks.
 */
package com.huawei.hwmprivatesdk;

import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.common.SdkApi;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.jni.IHwmPrivateNetwork;
import com.huawei.hwmsdk.model.param.VerifyParam;
import com.huawei.hwmsdk.model.result.AccessInfo;
import com.huawei.hwmsdk.model.result.UrlInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IPrivateNetwork extends SdkApi {

    public IPrivateNetwork(long cPointer) {
        super(cPointer);

    }

    /**
     * @brief 获取svnUrl
     */
    public UrlInfo getSvnUrl() {
        // The native string is fetched outside the try block, and only parsing is guarded. A
        // string like {"urlInfo":{...}} yields a UrlInfo, while a missing "urlInfo" object or
        // malformed JSON returns null, with the JSON error logged.
        String url = IHwmPrivateNetwork.getInstance().getSvnUrl();
        try {
            JSONObject jsonObject = new JSONObject(url);
            return jsonObject.optJSONObject("urlInfo") != null ?
                    GsonUtil.fromJson(jsonObject.optJSONObject("urlInfo").toString(), UrlInfo.class) : null;
        } catch (JSONException e) {
            HCLog.e("SDK", " error: " + e.toString());
            return null;
        }
    }

    /**
     * @brief 获取msUrl
     */
    public UrlInfo getMsUrl() {
        // Same parse as getSvnUrl, but the string comes from the native getMsUrl call.
        String url = IHwmPrivateNetwork.getInstance().getMsUrl();
        try {
            JSONObject jsonObject = new JSONObject(url);
            return jsonObject.optJSONObject("urlInfo") != null ?
                    GsonUtil.fromJson(jsonObject.optJSONObject("urlInfo").toString(), UrlInfo.class) : null;
        } catch (JSONException e) {
            HCLog.e("SDK", " error: " + e.toString());
            return null;
        }
    }

    /**
     * @brief 设置tls校验
     * @param verifyParam 输入参数
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR setTlsVerify(VerifyParam verifyParam) {

        return SDKERR.enumOf(IHwmPrivateNetwork.getInstance().setTlsVerify(verifyParam));
    }

    /**
     * @brief 设置重连后的本地ip地址
     * @param ipAddr 本地ip地址
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR setLocalIp(String ipAddr) {

        return SDKERR.enumOf(IHwmPrivateNetwork.getInstance().setLocalIp(ipAddr));
    }

    /**
     * @brief 更新重连后的接入方式，内存只保留当前使用的的接入方式
     * @param accessInfo 接入信息列表
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR updateAccessDesc(List<AccessInfo> accessInfo) {

        // The list is forwarded as is. An empty or null list is not checked here.
        return SDKERR.enumOf(IHwmPrivateNetwork.getInstance().updateAccessDesc(accessInfo));
    }

    /**
     * @brief 设置信令代理
     * @param proxyInfo 代理信息
     * @return SDKERR 0，失败非0见ERROR_CODE
     */
    public SDKERR setSignalProxy(String proxyInfo) {

        return SDKERR.enumOf(IHwmPrivateNetwork.getInstance().setSignalProxy(proxyInfo));
    }
}
