/*
 * Wraps the native login module for Java callers. The constructor registers two adapters with the
 * native login singleton, one for login results and one for login notifications, each built around
 * a list this class owns; notification listeners are later added to or removed from that shared
 * list. The asynchronous operations follow one shape: store the caller's callback in the shared
 * callback manager under a fixed string id, call the native function, and if it returns a nonzero
 * code undo the storing and fail the callback at once. The synchronous queries either map a native
 * integer to an SDKERR or parse a JSON string into a model object.
 */
package com.huawei.hwmsdk;

import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.callback.ILoginNotifyCallback;
import com.huawei.hwmsdk.callback.ILoginResultCallback;
import com.huawei.hwmsdk.common.CallbackManager;
import com.huawei.hwmsdk.common.ConfChatHelper;
import com.huawei.hwmsdk.common.SdkApi;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.common.SdkCallbackWithTwoSuccessData;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.jni.IHwmLogin;
import com.huawei.hwmsdk.jni.callback.IHwmLoginNotifyCallback;
import com.huawei.hwmsdk.jni.callback.IHwmLoginResultCallback;
import com.huawei.hwmsdk.model.param.CorpConfigParam;
import com.huawei.hwmsdk.model.param.QueryUserInfoParam;
import com.huawei.hwmsdk.model.result.AppIdAuthInfo;
import com.huawei.hwmsdk.model.result.DownloadUpgradeInfo;
import com.huawei.hwmsdk.model.result.LoginByAppIdResultInfo;
import com.huawei.hwmsdk.model.result.LoginStateInfo;
import com.huawei.hwmsdk.model.result.QueryUserResultInfo;
import com.huawei.hwmsdk.model.result.QueryVersionInfoResult;
import com.huawei.hwmsdk.model.result.RequestUploadInfoResult;
import com.huawei.hwmsdk.model.result.UploadInfo;
import com.huawei.hwmsdk.model.result.VersionInfo;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ILogin extends SdkApi {
  /**
   * List handed to the result adapter that the constructor builds and registers.
   */
  CopyOnWriteArrayList<IHwmLoginResultCallback> mLoginResultCallbacks = new CopyOnWriteArrayList<>();

  /**
   * Assigned in the constructor; that same instance is given to the notify adapter, so callbacks
   * added later land in the list the adapter holds.
   */
  CopyOnWriteArrayList<IHwmLoginNotifyCallback> mLoginNotifyCallbacks;

  public ILogin(long cPointer) {
    super(cPointer);
    // Field initializers run after super() and before this body, so mLoginResultCallbacks is
    // already non-null here. Each new instance registers its own adapters with the native
    // singleton and starts with empty lists, so listeners added to an earlier instance are not in
    // them.
    IHwmLogin.getInstance().setLoginResultCallback(
        new ILoginResultCallback(mLoginResultCallbacks).getcPointer());
    // Created before the notify adapter below, which would otherwise be given null.
    mLoginNotifyCallbacks = new CopyOnWriteArrayList<IHwmLoginNotifyCallback>();
    IHwmLogin.getInstance().setLoginNotifyCallback(
        new ILoginNotifyCallback(mLoginNotifyCallbacks).getcPointer());
  }

  //将登录通知回调添加到队列
  public synchronized void addLoginNotifyCallback(IHwmLoginNotifyCallback callback) {
    // Null is ignored without error; the contains check skips duplicates, and synchronized keeps
    // check and add together so two threads cannot both insert the same callback.
    if (callback == null) {
      return;
    }
    if (!(mLoginNotifyCallbacks.contains(callback))) {
      mLoginNotifyCallbacks.add(callback);
    }
  }

  //将登录通知回调从队列中移除
  public synchronized void removeLoginNotifyCallback(IHwmLoginNotifyCallback callback) {
    // Removing null or a callback that was never added leaves the list unchanged.
    mLoginNotifyCallbacks.remove(callback);
  }

  /**
   * 执行免登录鉴权。
   *
   * @param authInfo 免登录信息
   * @param loginByAppIdCallback 回调
   */
  public void loginByAppId(AppIdAuthInfo authInfo, SdkCallback<LoginByAppIdResultInfo> loginByAppIdCallback) {
    String callbackId = "loginByAppId";
    // The callback is stored before the native call, so the entry is already in place whatever
    // that call sets off; the id is a fixed string, so every call of this method uses the same
    // key.
    CallbackManager.getInstance().putCallback(callbackId, loginByAppIdCallback);
    int errCode = IHwmLogin.getInstance().loginByAppId(authInfo);
    // A nonzero code is treated as immediate failure: the stored entry is removed and the callback
    // gets SDKERR.enumOf(code). On zero the callback stays stored for a later result.
    if (errCode != 0) {
      CallbackManager.getInstance().removeCallback(loginByAppIdCallback, callbackId);
      // A null callback is still stored and removed; only the failure notice is skipped.
      if (loginByAppIdCallback != null) {
        loginByAppIdCallback.onFailed(SDKERR.enumOf(errCode));
      }
    }
  }

  /**
   * 登出。
   *
   * @param logoutCallback 回调
   */
  public void logout(SdkCallback<Void> logoutCallback) {
    String callbackId = "logout";
    CallbackManager.getInstance().putCallback(callbackId, logoutCallback);
    // Chat state is logged out first and unconditionally, so this runs even when the native logout
    // then returns an error.
    ConfChatHelper.logout();
    int errCode = IHwmLogin.getInstance().logout();
    if (errCode != 0) {
      CallbackManager.getInstance().removeCallback(logoutCallback, callbackId);
      if (logoutCallback != null) {
        logoutCallback.onFailed(SDKERR.enumOf(errCode));
      }
    }
  }

  /**
   * 查询Nonce
   * @param queryNonceCallback 回调
   *
   */
  public void queryNonce(SdkCallbackWithTwoSuccessData<String, String> queryNonceCallback) {
    String callbackId = "queryNonce";
    CallbackManager.getInstance().putCallback(callbackId, queryNonceCallback);
    // The callback type carries two String values on success; failure handling matches
    // loginByAppId.
    int errCode = IHwmLogin.getInstance().queryNonce();
    if (errCode != 0) {
      CallbackManager.getInstance().removeCallback(queryNonceCallback, callbackId);
      if (queryNonceCallback != null) {
        queryNonceCallback.onFailed(SDKERR.enumOf(errCode));
      }
    }
  }

  /**
   * 切换到前台
   *
   * @return SDKERR
   */
  public SDKERR switchToForeground() {
    // The native int is converted with SDKERR.enumOf and returned; nothing is stored, so the
    // result is known when the call returns.
    return SDKERR.enumOf(IHwmLogin.getInstance().switchToForeground());
  }

  /**
   * 切换到后台
   *
   * @return SDKERR
   */
  public SDKERR switchToBackground() {
    return SDKERR.enumOf(IHwmLogin.getInstance().switchToBackground());
  }

  /**
   * 获取登录信息
   *
   * @return LoginStateInfo
   */
  public LoginStateInfo getLoginStateInfo() {
    String loginInfo = IHwmLogin.getInstance().getLoginStateInfo();
    try {
      // Expects a JSON object whose "loginStateInfo" member holds the state:
      // {"loginStateInfo":{...}} gives a LoginStateInfo, while {} or a member that is not an
      // object gives null. Text that is not JSON is logged and also gives null, so callers must
      // treat null as unavailable.
      JSONObject jsonObject = new JSONObject(loginInfo);
      // The member is turned back into a string so Gson can map it onto the model class.
      return (jsonObject.optJSONObject("loginStateInfo") != null) ? GsonUtil.fromJson(
          jsonObject.optJSONObject("loginStateInfo").toString(), LoginStateInfo.class) : null;
    } catch (JSONException jsonException) {
      HCLog.e("SDK", " error: " + jsonException.toString());
      return null;
    }
  }

  /**
   * 获取企业配置信息。
   *
   * @return CorpConfigParam
   */
  public CorpConfigParam getCorpConfigInfo() {
    String corpConfigParam = IHwmLogin.getInstance().getCorpConfigInfo();
    try {
      // Same rule as getLoginStateInfo but keyed by "corpConfigParam"; a missing member, a
      // non-object member or bad JSON each give null.
      JSONObject jsonObject = new JSONObject(corpConfigParam);
      return (jsonObject.optJSONObject("corpConfigParam") != null) ? GsonUtil.fromJson(
          jsonObject.optJSONObject("corpConfigParam").toString(), CorpConfigParam.class) : null;
    } catch (JSONException jsonException) {
      HCLog.e("SDK", " error: " + jsonException.toString());
      return null;
    }
  }

  /**
   * 查询用户信息
   *
   * @param param QueryUserInfoParam
   * @param queryUserInfoCallBack QueryUserResultInfo回调
   */
  public void queryUserInfo(QueryUserInfoParam param,
      SdkCallback<QueryUserResultInfo> queryUserInfoCallBack) {
    String callbackId = "queryUserInfo";
    CallbackManager.getInstance().putCallback(callbackId, queryUserInfoCallBack);
    // Same store, call and undo-on-nonzero sequence as loginByAppId, keyed by "queryUserInfo".
    int errCode = IHwmLogin.getInstance().queryUserInfo(param);
    if (errCode != 0) {
      CallbackManager.getInstance().removeCallback(queryUserInfoCallBack, callbackId);
      if (queryUserInfoCallBack != null) {
        queryUserInfoCallBack.onFailed(SDKERR.enumOf(errCode));
      }
    }
  }

  /**
   * 获取等候室配置
   *
   * @return boolean 是否支持等候室
   */
  public boolean getSupportWaitingRoom(boolean enterpriceConf) {
    // The flag is passed straight through and the native boolean is returned, with no error code.
    return IHwmLogin.getInstance().getSupportWaitingRoom(enterpriceConf);
  }

  /**
   * 取消升级下载
   *
   * @param cancelDownloadUpgradeCallback 回调
   */
  public void cancelDownloadUpgrade(SdkCallback<Void> cancelDownloadUpgradeCallback) {
    String callbackId = "cancelDownloadUpgrade";
    CallbackManager.getInstance().putCallback(callbackId, cancelDownloadUpgradeCallback);
    // Cancel uses its own id, separate from downloadUpgradeFile, so the two callbacks are stored
    // independently.
    int errCode = IHwmLogin.getInstance().cancelDownloadUpgrade();
    if (errCode != 0) {
      CallbackManager.getInstance().removeCallback(cancelDownloadUpgradeCallback, callbackId);
      if (cancelDownloadUpgradeCallback != null) {
        cancelDownloadUpgradeCallback.onFailed(SDKERR.enumOf(errCode));
      }
    }
  }

  /**
   * 下载升级文件
   *
   * @param downloadUpgradeFileCallback 回调
   */
  public void downloadUpgradeFile(
      DownloadUpgradeInfo info, SdkCallback<Void> downloadUpgradeFileCallback) {
    String callbackId = "downloadUpgradeFile";
    CallbackManager.getInstance().putCallback(callbackId, downloadUpgradeFileCallback);
    int errCode = IHwmLogin.getInstance().downloadUpgradeFile(info);
    if (errCode != 0) {
      CallbackManager.getInstance().removeCallback(downloadUpgradeFileCallback, callbackId);
      if (downloadUpgradeFileCallback != null) {
        downloadUpgradeFileCallback.onFailed(SDKERR.enumOf(errCode));
      }
    }
  }

  /**
   * 查询版本信息
   *
   * @param queryVersionInfoResultCallback 回调
   */
  public void queryVersionInfo(
      VersionInfo info, SdkCallback<QueryVersionInfoResult> queryVersionInfoResultCallback) {
    String callbackId = "queryVersionInfo";
    CallbackManager.getInstance().putCallback(callbackId, queryVersionInfoResultCallback);
    // A nonzero return fails the callback at once; on zero the QueryVersionInfoResult is left to
    // arrive later.
    int errCode = IHwmLogin.getInstance().queryVersionInfo(info);
    if (errCode != 0) {
      CallbackManager.getInstance().removeCallback(queryVersionInfoResultCallback, callbackId);
      if (queryVersionInfoResultCallback != null) {
        queryVersionInfoResultCallback.onFailed(SDKERR.enumOf(errCode));
      }
    }
  }

  /**
   * 请求上传信息
   *
   * @param requestUploadInfoResultCallBack 回调
   */
  public void requestUploadInfo(
      UploadInfo info, SdkCallback<RequestUploadInfoResult> requestUploadInfoResultCallBack) {
    String callbackId = "requestUploadInfo";
    CallbackManager.getInstance().putCallback(callbackId, requestUploadInfoResultCallBack);
    // Same pattern, keyed by "requestUploadInfo".
    int errCode = IHwmLogin.getInstance().requestUploadInfo(info);
    if (errCode != 0) {
      CallbackManager.getInstance().removeCallback(requestUploadInfoResultCallBack, callbackId);
      if (requestUploadInfoResultCallBack != null) {
        requestUploadInfoResultCallBack.onFailed(SDKERR.enumOf(errCode));
      }
    }
  }

  /**
   * 清空登录缓存
   */
  public void clearLoginCache() {
    // The native call's result is not captured or checked here.
    IHwmLogin.getInstance().clearLoginCache();
  }
}
