/*
 * Serves as the static entry point of the SDK: loading the class loads the native library, init
 * hands off to SdkPreInit, and synchronized getters hand out cached wrappers for each module. Most
 * getters ask the native layer for the module's current pointer on every call and rebuild the
 * wrapper when it differs from the cached one. The share and render getters build a Java
 * implementation once and keep it. getSdkInfo parses the native JSON description into an SdkInfo.
 */
package com.huawei.hwmsdk;

import android.app.Application;

import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.common.SdkApi;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.jni.HwmNativeSDK;
import com.huawei.hwmsdk.model.param.AppInfoParam;
import com.huawei.hwmsdk.model.result.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeSDK extends SdkApi {
  /**
   * Cached module wrappers; the getters shown here read and write them only while holding the
   * class lock.
   */
  static IDeviceMgr iDeviceMgr = null;

  static IConfShare iConfShare = null;

  static IConfState iConfState = null;

  static IConfCtrl iConfCtrl = null;

  static IConfMgr iConfMgr = null;

  static ILogin iLogin = null;

  static INetwork iNetwork = null;

  static IRender iRender = null;

  static {
    // Runs once, when the class is initialized, before any static method of this class executes.
    System.loadLibrary("hwm_sdk_ext");
  }

  public NativeSDK(long cPointer) {
    super(cPointer);
  }

  public static synchronized IConfShare getConfShareApi() {
    // Built lazily on first request and never replaced, since no native pointer is compared.
    if (iConfShare == null) {
      iConfShare = new IConfShareImpl();
    }
    //返回实例
    return iConfShare;
  }

  public static SDKERR init(Application context, AppInfoParam appInfoParam) {
    // Returns success unconditionally; a failure inside the pre-init step does not show in the
    // result.
    SdkPreInit.getInstance().sdkPreInit(context, appInfoParam);
    return SDKERR.SDKERR_SUCCESS;
  }

  public static SdkInfo getSdkInfo() {
    String sdkInfo = HwmNativeSDK.getSdkInfo();
    try {
      // Missing or non-object "sdkInfo" gives null; text that is not JSON is logged and gives
      // null.
      JSONObject jsonObject = new JSONObject(sdkInfo);
      return (jsonObject.optJSONObject("sdkInfo") != null) ? GsonUtil.fromJson(
          jsonObject.optJSONObject("sdkInfo").toString(), SdkInfo.class) : null;
    } catch (JSONException jsonException) {
      HCLog.e("SDK", " error: " + jsonException.toString());
      return null;
    }
  }

  //登录模块入口
  public static synchronized ILogin getLoginApi() {
    // The pointer is fetched on every call. If the first call returns 100, a wrapper is built;
    // later calls returning 100 reuse it. If the native layer then reports 200, a new ILogin is
    // built with empty listener lists, so earlier notify listeners must be added again.
    long loginApi = HwmNativeSDK.getLoginApi();
    if (iLogin == null) {
      iLogin = new ILogin(loginApi);
    } else if (iLogin.getcPointer() != loginApi) {
      iLogin = null;
      iLogin = new ILogin(loginApi);
    }
    return iLogin;
  }

  //会议管理模块入口
  public static synchronized IConfMgr getConfMgrApi() {
    // Same pointer-comparison rule as getLoginApi: reuse while the pointer is unchanged, rebuild
    // when it changes.
    long confMgrApi = HwmNativeSDK.getConfMgrApi();
    if (iConfMgr == null) {
      iConfMgr = new IConfMgr(confMgrApi);
    } else if (iConfMgr.getcPointer() != confMgrApi) {
      iConfMgr = null;
      iConfMgr = new IConfMgr(confMgrApi);
    }
    return iConfMgr;
  }

  //设备管理模块入口
  public static synchronized IDeviceMgr getDeviceMgrApi() {
    long deviceMgrApi = HwmNativeSDK.getDeviceMgrApi();
    if (iDeviceMgr == null) {
      iDeviceMgr = new IDeviceMgr(deviceMgrApi);
    } else if (iDeviceMgr.getcPointer() != deviceMgrApi) {
      iDeviceMgr = null;
      iDeviceMgr = new IDeviceMgr(deviceMgrApi);
    }
    return iDeviceMgr;
  }

  //会议状态模块入口
  public static synchronized IConfState getConfStateApi() {
    long confStateApi = HwmNativeSDK.getConfStateApi();
    if (iConfState == null) {
      iConfState = new IConfState(confStateApi);
    } else if (iConfState.getcPointer() != confStateApi) {
      iConfState = null;
      iConfState = new IConfState(confStateApi);
    }
    return iConfState;
  }

  //会议控制模块入口
  public static synchronized IConfCtrl getConfCtrlApi() {
    long confCtrlApi = HwmNativeSDK.getConfCtrlApi();
    if (iConfCtrl == null) {
      iConfCtrl = new IConfCtrl(confCtrlApi);
    } else if (iConfCtrl.getcPointer() != confCtrlApi) {
      iConfCtrl = null;
      iConfCtrl = new IConfCtrl(confCtrlApi);
    }
    return iConfCtrl;
  }

  //网络模块入口
  public static synchronized INetwork getNetworkApi() {
    long networkApi = HwmNativeSDK.getNetworkApi();
    if (iNetwork == null) {
      iNetwork = new INetwork(networkApi);
    } else if (iNetwork.getcPointer() != networkApi) {
      iNetwork = null;
      iNetwork = new INetwork(networkApi);
    }
    return iNetwork;
  }

  //渲染模块入口
  public static synchronized IRender getRenderApi() {
    //判断实例是否存在
    if (iRender == null) {
      iRender = new IRenderImpl();
    }
    //返回实例
    return iRender;
  }
}
