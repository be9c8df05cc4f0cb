/*
 * Bridges the Java side of conference management to the native IHwmConfMgr singleton. The
 * constructor installs two bridge objects, one over the result-listener list and one over the
 * notify-listener list, and hands their native pointers to IHwmConfMgr. Most asynchronous
 * operations follow one pattern: park the caller's callback in CallbackManager under a string key
 * equal to the method name, then call the native method. A non-zero native return code unregisters
 * that callback and fails it at once. The list and capability calls are synchronous: they either
 * parse a JSON string returned by the native layer or convert its integer code into SDKERR.
 */
package com.huawei.hwmsdk;

import com.google.gson.reflect.TypeToken;
import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.callback.IConfMgrNotifyCallback;
import com.huawei.hwmsdk.callback.IConfMgrResultCallback;
import com.huawei.hwmsdk.common.AudioRouteHelper;
import com.huawei.hwmsdk.common.CallbackManager;
import com.huawei.hwmsdk.common.RenderHelper;
import com.huawei.hwmsdk.common.SdkApi;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.common.SdkCallbackWithErrorData;
import com.huawei.hwmsdk.common.SdkCallbackWithTwoSuccessData;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.jni.IHwmConfMgr;
import com.huawei.hwmsdk.jni.callback.IHwmConfMgrNotifyCallback;
import com.huawei.hwmsdk.jni.callback.IHwmConfMgrResultCallback;
import com.huawei.hwmsdk.model.param.AcceptConfParam;
import com.huawei.hwmsdk.model.param.AnonymousJoinConfParam;
import com.huawei.hwmsdk.model.param.BookConfParam;
import com.huawei.hwmsdk.model.param.BookCycleConfParam;
import com.huawei.hwmsdk.model.param.CancelConfParam;
import com.huawei.hwmsdk.model.param.CancelCycleConfParam;
import com.huawei.hwmsdk.model.param.CancelSubCycleConfParam;
import com.huawei.hwmsdk.model.param.CreateConfParam;
import com.huawei.hwmsdk.model.param.JoinConfByIdParam;
import com.huawei.hwmsdk.model.param.ModifyConfParam;
import com.huawei.hwmsdk.model.param.ModifyCycleConfParam;
import com.huawei.hwmsdk.model.param.ModifySubCycleConfParam;
import com.huawei.hwmsdk.model.param.ModifyVmrParam;
import com.huawei.hwmsdk.model.result.AcceptConfResultInfo;
import com.huawei.hwmsdk.model.result.ConfDetail;
import com.huawei.hwmsdk.model.result.ConfListItem;
import com.huawei.hwmsdk.model.result.CreateConfResult;
import com.huawei.hwmsdk.model.result.JoinConfFailedInfo;
import com.huawei.hwmsdk.model.result.JoinConfResultInfo;
import com.huawei.hwmsdk.model.result.SupportCapability;
import com.huawei.hwmsdk.model.result.VmrInfo;
import com.huawei.hwmsdk.model.result.VmrInfoList;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hand the native pointer to SdkApi, but every operation below reaches the native side
 * through IHwmConfMgr.getInstance() instead of through that pointer.
 */
public class IConfMgr extends SdkApi {

    /**
     * Construction must finish before any listener is added, because the notify list is only
     * created inside this body.
     */
    public IConfMgr(long cPointer) {
        super(cPointer);
        // mConfMgrResultCallbacks already holds an empty list here, because Java runs field
        // initializers after super() and before the rest of the constructor body.
        IHwmConfMgr.getInstance().setConfMgrResultCallback(new IConfMgrResultCallback(mConfMgrResultCallbacks).getcPointer());
        // This assignment must come before the next line; if the bridge were built first it would
        // wrap a null list.
        mConfMgrNotifyCallbacks = new CopyOnWriteArrayList<>();
        IHwmConfMgr.getInstance().setConfMgrNotifyCallback(new IConfMgrNotifyCallback(mConfMgrNotifyCallbacks).getcPointer());
        // These six getters are called only for their side effects, since their return values are
        // discarded, so each of those accessors runs once per conf-manager construction.
        NativeSDK.getConfCtrlApi();
        PrivateNativeSDK.getPrivateConfMgrApi();
        NativeSDK.getConfStateApi();
        PrivateNativeSDK.getPrivateConfStateApi();
        NativeSDK.getDeviceMgrApi();
        PrivateNativeSDK.getPrivateDeviceMgrApi();
    }

    /**
     * 会议管理结果回调
     */
    CopyOnWriteArrayList<IHwmConfMgrResultCallback> mConfMgrResultCallbacks = new CopyOnWriteArrayList<>();

    /**
     * 会议/服务通知回调
     */
    CopyOnWriteArrayList<IHwmConfMgrNotifyCallback> mConfMgrNotifyCallbacks;

    /**
     * 添加会议和服务通知回调
     *
     * @param iHwmConfCtrlNotifyCallback IHwmConfMgrNotifyCallback
     */
    public synchronized void addConfMgrNotifyCallback(IHwmConfMgrNotifyCallback iHwmConfCtrlNotifyCallback) {
        // Null and already-present listeners are ignored, so each listener is held once. The
        // method is synchronized so the contains-then-add pair cannot interleave with another add
        // of the same listener.
        if (iHwmConfCtrlNotifyCallback != null
            && !mConfMgrNotifyCallbacks.contains(iHwmConfCtrlNotifyCallback)) {
            mConfMgrNotifyCallbacks.add(iHwmConfCtrlNotifyCallback);
        }
    }

    /**
     * 移除会议和服务通知回调
     *
     * @param iHwmConfCtrlNotifyCallback IHwmConfMgrNotifyCallback
     */
    public synchronized void removeConfMgrNotifyCallback(IHwmConfMgrNotifyCallback iHwmConfCtrlNotifyCallback) {
        // Removing a null or unknown listener leaves the list unchanged, because
        // List.remove(Object) just returns false.
        mConfMgrNotifyCallbacks.remove(iHwmConfCtrlNotifyCallback);
    }

    /**
     * 是否在会议中
     *
     * @return 是否在会议中
     */
    public boolean isInConf() {
        // Answered synchronously by the native layer, with nothing cached on the Java side.
        return IHwmConfMgr.getInstance().isInConf();
    }

    /**
     * 查询vmr信息
     *
     * @param callback 查询vmr信息的结果回调
     */
    public void queryVmrInfo(SdkCallbackWithTwoSuccessData<VmrInfo, VmrInfoList> callback) {
        // The callback is registered before the native call so that it is already in place under
        // its key when a result is reported back.
        CallbackManager.getInstance().putCallback("queryVmrInfo", callback);
        // A return code of 0 means the request was accepted, and the callback stays registered for
        // a later result. Any other value is treated as an immediate failure.
        int retCode = IHwmConfMgr.getInstance().queryVmrInfo();
        if (retCode != 0) {
            // removeCallback takes its arguments in the opposite order to putCallback: the
            // callback first, then the key.
            CallbackManager.getInstance().removeCallback(callback, "queryVmrInfo");
            if (callback != null) {
                // The null check covers callers that pass no callback. The raw native code is
                // mapped to an SDKERR value before it is reported.
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * 查询会议信息
     *
     * @param uniId 会议标识
     * @param callback 查询会议信息结果回调
     */
    public void queryConfInfo(String uniId, SdkCallback<ConfDetail> callback) {
        CallbackManager.getInstance().putCallback("queryConfInfo", callback);
        // uniId is forwarded unchanged, with no null or empty check on the Java side.
        int retCode = IHwmConfMgr.getInstance().queryConfInfo(uniId);
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "queryConfInfo");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * 创建会议
     *
     * @param createConfParam CreateConfParam
     * @param callback CreateConfResult
     */
    public void createConf(CreateConfParam createConfParam, SdkCallback<CreateConfResult> callback) {
        CallbackManager.getInstance().putCallback("createConf", callback);
        // Same register, call, and roll-back-on-error sequence as queryConfInfo, keyed by
        // "createConf".
        int retCode = IHwmConfMgr.getInstance().createConf(createConfParam);
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "createConf");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * 预约会议
     *
     * @param bookConfParam BookConfParam
     * @param callback CreateConfResult
     */
    public void bookConf(BookConfParam bookConfParam, SdkCallback<CreateConfResult> callback) {
        // Reports the same CreateConfResult type as createConf, but under its own "bookConf" key.
        CallbackManager.getInstance().putCallback("bookConf", callback);
        int retCode = IHwmConfMgr.getInstance().bookConf(bookConfParam);
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "bookConf");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * 获取会议列表
     *
     * @return List<ConfListItem>
     */
    public List<ConfListItem> getConfListInfo() {
        // The native layer returns JSON text that is expected to hold an object whose "result"
        // member is an array of conference entries.
        String confList = IHwmConfMgr.getInstance().getConfListInfo();
        try {
            JSONObject confListJson = new JSONObject(confList);
            // optJSONArray returns null when "result" is absent or is not an array. In that case
            // the method falls through to the empty list instead of throwing.
            JSONArray confListArrayJson = confListJson.optJSONArray("result");
            if (confListArrayJson != null) {
                // The anonymous TypeToken subclass keeps the generic element type, so that, for
                // example, {"result":[{...},{...}]} becomes a two-item List<ConfListItem>.
                return GsonUtil.fromJson(confListArrayJson.toString(), new TypeToken<List<ConfListItem>>() {
                }.getType());
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged. The caller cannot tell it apart from an empty
            // conference list.
            HCLog.e("SDK", " error: " + e.toString());
        }
        // Collections.emptyList() is immutable, so callers must not add to the returned list.
        return Collections.emptyList();
    }

    /**
     * 修改预约会议接口
     *
     * @param updatedConfParam ModifyConfParam
     * @param callback Void
     */
    public void modifyConf(ModifyConfParam updatedConfParam, SdkCallback<Void> callback) {
        CallbackManager.getInstance().putCallback("modifyConf", callback);
        // Updates an existing booked conference. A success result carries no data (Void).
        int retCode = IHwmConfMgr.getInstance().modifyConf(updatedConfParam);
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "modifyConf");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * 修改vmr信息接口
     *
     * @param modifyVmrParam ModifyVmrParam
     * @param callback Void
     */
    public void modifyVmrInfo(ModifyVmrParam modifyVmrParam, SdkCallback<Void> callback) {
        CallbackManager.getInstance().putCallback("modifyVmrInfo", callback);
        // Keyed by "modifyVmrInfo". Only the immediate native return code is checked here.
        int retCode = IHwmConfMgr.getInstance().modifyVmrInfo(modifyVmrParam);
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "modifyVmrInfo");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * 取消预约会议
     *
     * @param cancelConfParam CancelConfParam
     * @param callback Void
     */
    public void cancelConf(CancelConfParam cancelConfParam, SdkCallback<Void> callback) {
        CallbackManager.getInstance().putCallback("cancelConf", callback);
        // Same pattern as modifyConf, registered under "cancelConf".
        int retCode = IHwmConfMgr.getInstance().cancelConf(cancelConfParam);
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "cancelConf");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * 根据会议ID加入会议
     *
     * @param joinConfParam JoinConfByIdParam
     * @param callback JoinConfResultInfo / JoinConfFailedInfo
     */
    public void joinConfById(JoinConfByIdParam joinConfParam, SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo> callback) {
        CallbackManager.getInstance().putCallback("joinConfById", callback);
        // The callback type accepts error data as well as a success value, for failures reported
        // later.
        int retCode = IHwmConfMgr.getInstance().joinConfById(joinConfParam);
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "joinConfById");
            if (callback != null) {
                // No JoinConfFailedInfo exists for a failure at call time, so null is passed as
                // the error data.
                callback.onFailed(SDKERR.enumOf(retCode), null);
            }
        }
    }

    /**
     * 匿名加入会议
     *
     * @param anonymousJoinConfParam AnonymousJoinConfParam
     * @param callback JoinConfResultInfo / JoinConfFailedInfo
     */
    public void joinConfAnonymouslyById(AnonymousJoinConfParam anonymousJoinConfParam, SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo> callback) {
        CallbackManager.getInstance().putCallback("joinConfAnonymouslyById", callback);
        // Follows joinConfById, including null error data on an immediate failure, but under its
        // own key.
        int retCode = IHwmConfMgr.getInstance().joinConfAnonymouslyById(anonymousJoinConfParam);
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "joinConfAnonymouslyById");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode), null);
            }
        }
    }

    /**
     * 接受入会
     *
     * @param acceptConfParam AcceptConfParam
     * @param callback AcceptConfResultInfo
     */
    public void acceptConf(AcceptConfParam acceptConfParam, SdkCallback<AcceptConfResultInfo> callback) {
        CallbackManager.getInstance().putCallback("acceptConf", callback);
        // Keyed by "acceptConf". A later success carries AcceptConfResultInfo.
        int retCode = IHwmConfMgr.getInstance().acceptConf(acceptConfParam);
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "acceptConf");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * 拒绝接受入会
     *
     * @param serverId int
     * @param callback Void
     */
    public void rejectConf(int serverId, SdkCallback<Void> callback) {
        CallbackManager.getInstance().putCallback("rejectConf", callback);
        // RenderHelper.unInit and AudioRouteHelper.setOutCall run before the native reject and are
        // not undone if that call returns an error code.
        RenderHelper.unInit();
        AudioRouteHelper.setOutCall();
        // serverId is passed straight to the native layer without range checking.
        int retCode = IHwmConfMgr.getInstance().rejectConf(serverId);
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "rejectConf");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * 设置客户端能力信息
     *
     * @param supportCapability SupportCapability
     * @return 返回错误码
     */
    public SDKERR setClientCapability(SupportCapability supportCapability) {
        // Synchronous, with no callback: the native code is converted and returned directly.
        int retCode = IHwmConfMgr.getInstance().setClientCapability(supportCapability);
        return SDKERR.enumOf(retCode);
    }

    /**
     *  预约周期性会议
     * @param bookCycleConfParam 预约周期性会议的参数
     * @param callback 返回预约周期性会议后的结果信息
     */
    public void bookCycleConf(BookCycleConfParam bookCycleConfParam, SdkCallback<CreateConfResult> callback) {
        CallbackManager.getInstance().putCallback("bookCycleConf", callback);
        // Same register-then-call sequence as bookConf, but under the "bookCycleConf" key.
        int retCode = IHwmConfMgr.getInstance().bookCycleConf(bookCycleConfParam);
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "bookCycleConf");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * 编辑周期会议接口
     * @param modifyCycleConfParam 编辑周期性会议的参数
     * @param callback 结果回调
     */
    public void modifyCycleConf(ModifyCycleConfParam modifyCycleConfParam, SdkCallback<Void> callback) {
        CallbackManager.getInstance().putCallback("modifyCycleConf", callback);
        // A cycle conference and one of its sub-conferences are changed through separate methods,
        // each with its own key.
        int retCode = IHwmConfMgr.getInstance().modifyCycleConf(modifyCycleConfParam);
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "modifyCycleConf");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * 编辑周期会议下的子会议
     * @param modifySubCycleConfParam 编辑子会议的参数
     * @param callback 结果回调
     */
    public void modifySubCycleConf(ModifySubCycleConfParam modifySubCycleConfParam, SdkCallback<Void> callback) {
        CallbackManager.getInstance().putCallback("modifySubCycleConf", callback);
        // Keyed by "modifySubCycleConf". An error rolls back only this key's registration.
        int retCode = IHwmConfMgr.getInstance().modifySubCycleConf(modifySubCycleConfParam);
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "modifySubCycleConf");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * 取消周期会议
     * @param cancelCycleConfParam 取消周期会议的参数
     * @param callback 结果回调
     */
    public void cancelCycleConf(CancelCycleConfParam cancelCycleConfParam, SdkCallback<Void> callback) {
        CallbackManager.getInstance().putCallback("cancelCycleConf", callback);
        // Keyed by "cancelCycleConf". A success result carries no data.
        int retCode = IHwmConfMgr.getInstance().cancelCycleConf(cancelCycleConfParam);
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "cancelCycleConf");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * 取消子会议
     * @param cancelSubCycleConfParam 取消子会议的参数
     * @param callback 结果回调
     */
    public void cancelSubCycleConf(CancelSubCycleConfParam cancelSubCycleConfParam, SdkCallback<Void> callback) {
        CallbackManager.getInstance().putCallback("cancelSubCycleConf", callback);
        // Keyed by "cancelSubCycleConf". This is the last of the callback-based operations.
        int retCode = IHwmConfMgr.getInstance().cancelSubCycleConf(cancelSubCycleConfParam);
        if (retCode != 0) {
            CallbackManager.getInstance().removeCallback(callback, "cancelSubCycleConf");
            if (callback != null) {
                callback.onFailed(SDKERR.enumOf(retCode));
            }
        }
    }

    /**
     * Delegates directly with no result or error code, so the caller cannot observe failure.
     */
    public void clearConfCache() {
        IHwmConfMgr.getInstance().clearConfCache();
    }
}
