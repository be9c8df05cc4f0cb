/*
 * Keeps pending SDK callbacks grouped by function name and delivers a native JSON result to them
 * once. putCallback registers a callback under a name. Each doCallback method first checks that
 * the name has ever been registered. It then parses the JSON and calls getCallbacksAndClear, which
 * copies the set and empties it. Only callbacks of the interface that method serves are invoked;
 * the others are removed without being called. The JSON field "result" selects success (0) or
 * failure, and an optional ActionRunnable runs before each user callback. The success, failed and
 * two-data paths deliver on the main thread through HwmContext, while doCallbackWithResult calls
 * back on the invoking thread.
 */
package com.huawei.hwmsdk.common;

import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.callback.ICallback;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.callback.ApiCallbackType;
import com.huawei.hwmsdk.enums.SDKERR;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackManager {
    private static final String TAG = CallbackManager.class.getSimpleName();

    /**
     * The inner sets are plain HashSets and are changed only inside the synchronized methods
     * putCallback, removeCallback and getCallbacksAndClear. The containsKey checks in the
     * doCallback methods read the map without that lock.
     */
    private final Map<String, Set<ICallback>> callBacks = new ConcurrentHashMap<>();
    /**
     * Eagerly created singleton that getInstance returns.
     */
    static CallbackManager instance = new CallbackManager();

    /**
     * 描述 : get CallbackManager instance
     *
     * @return CallbackManager instance
     */
    public static synchronized CallbackManager getInstance() {
        return instance;
    }

    /**
     * 描述 : put callback information
     *
     * @param funName  SDK interface function name
     * @param callback callback object
     */
    public synchronized void putCallback(String funName, ICallback callback) {
        // Null callbacks are dropped, so the sets never contain null.
        if (callback == null) {
            return;
        }
        // The set is created on first registration and stays in the map after it is emptied. A
        // later doCallback therefore passes its key check and finds an empty set.
        Set<ICallback> callbackSet = callBacks.get(funName);
        if (callbackSet == null) {
            callbackSet = new HashSet<>();
            callBacks.put(funName, callbackSet);
        }
        // The same object (by equals/hashCode) registered twice is logged and stored once, so it
        // receives a single delivery.
        if (!callbackSet.contains(callback)) {
            callbackSet.add(callback);
        } else {
            HCLog.i(TAG, "used same callback : " + callback);
        }
    }


    /**
     * Value of the JSON "result" field that means success. Any other value is turned into an error
     * through SDKERR.enumOf.
     */
    private static final int SUCCESS = 0;

    /**
     * 描述 : unify processing callback
     *
     * @param funName    当前方法名字
     * @param dataResult 回调数据
     */
    public void doCallbackWithResult(final String funName, final String dataResult, final ActionRunnable actionRunnable, final ActionRunnable failActionRunnable) {
        // If nothing was ever registered under funName, the JSON is not parsed and neither
        // runnable runs.
        if (!callBacks.containsKey(funName)) {
            HCLog.i(TAG, "doCallbackWithResult callbacks no key" + funName);
            return;
        }
        callWithResult(funName, dataResult, actionRunnable, failActionRunnable);
    }

    /**
     * Runs synchronously on the caller's thread, unlike the other dispatch paths.
     */
    private void callWithResult(final String funName, final String dataResult, final ActionRunnable actionRunnable, final ActionRunnable failActionRunnable) {

        try {
            JSONObject jsonObject = new JSONObject(dataResult);
            // optInt yields 0 when "result" is absent or not numeric. Both {"result":0} and {}
            // therefore take the success branch.
            int result = jsonObject.optInt("result");
            // Snapshot and clear happen before the loop. Each registered callback fires once, and
            // callbacks registered during delivery wait for the next result.
            Set<ICallback> callbackSet = getCallbacksAndClear(funName);
            if (callbackSet == null) {
                HCLog.i(TAG, "callWithResult callbackSet null");
                return;
            }

            for (ICallback callback : callbackSet) {
                // Non-SdkCallback entries were already cleared by the snapshot, so they are
                // discarded here without notification.
                if (!(callback instanceof SdkCallback)) {
                    continue;
                }
                SdkCallback sdkCallback = (SdkCallback) callback;
                if (result == SUCCESS) {
                    // Parsing runs once per matching callback, so actionRunnable also runs once
                    // per callback. Two registered SdkCallbacks mean two parses and two runs.
                    Object paramParsedObject = ApiCallbackType.getCallbackSuccessObject(funName, jsonObject);
                    if (actionRunnable != null) {
                        actionRunnable.run(paramParsedObject);
                    }
                    sdkCallback.onSuccess(paramParsedObject);
                } else {
                    if (failActionRunnable != null) {
                        // The failure hook receives the raw JSON string, not a parsed object.
                        failActionRunnable.run(dataResult);
                    }
                    sdkCallback.onFailed(SDKERR.enumOf(result));
                }
            }
        } catch (JSONException e) {
            // A parse failure is thrown before getCallbacksAndClear runs. The callbacks therefore
            // stay registered, and no one is notified.
            HCLog.e("SDK", " doCallbackWithResult error " + e.toString());
        }

    }

    /**
     * 描述 : two success data callback
     *
     * @param funName      当前方法名字
     * @param resultString 回调数据
     */
    public void doCallbackWithTwoSuccessResult(final String funName, final String resultString, final ActionRunnable actionRunnable, final ActionRunnable failActionRunnable) {
        if (!callBacks.containsKey(funName)) {
            HCLog.i(TAG, "doCallbackWithTwoSuccessResult callbacks no key" + funName);
            return;
        }
        callbackWithTwoSuccessResult(funName, resultString, actionRunnable, failActionRunnable);
    }

    private void callbackWithTwoSuccessResult(final String funName, final String resultString, final ActionRunnable actionRunnable, final ActionRunnable failActionRunnable) {

        try {
            // Declared final because the posted Runnable captures it.
            final JSONObject jsonObject = new JSONObject(resultString);
            final int result = jsonObject.optInt("result");
            Set<ICallback> callbackSet = getCallbacksAndClear(funName);
            if (callbackSet == null) {
                HCLog.i(TAG, "callbackWithTwoSuccessResult callbackSet null");
                return;
            }
            for (ICallback callback : callbackSet) {
                if (!(callback instanceof SdkCallbackWithTwoSuccessData)) {
                    continue;
                }
                final SdkCallbackWithTwoSuccessData callbackWithErrorData = (SdkCallbackWithTwoSuccessData) callback;
                // The set is snapshotted and cleared on the calling thread. Each callback is then
                // posted separately to the main thread, where the success or failure decision is
                // made.
                HwmContext.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == SUCCESS) {
                            // ApiCallbackType parses the two success values and invokes the
                            // callback itself.
                            ApiCallbackType.doCallbackSuccessWithTwoData(callbackWithErrorData, funName, jsonObject);
                        } else {
                            callbackWithErrorData.onFailed(SDKERR.enumOf(result));
                        }
                    }
                });
            }
        } catch (JSONException e) {
            HCLog.e("SDK", " doCallbackWithTwoSuccessResult error " + e.toString());
        }

    }

    /**
     * 描述 ：收到C侧返回消息，处理成功回调
     *
     * @param funName  当前方法名字
     * @param dataJson C返回数据
     */
    public void doCallbackSuccess(final String funName, final String dataJson, final ActionRunnable actionRunnable, final ActionRunnable failActionRunnable) {
        if (!callBacks.containsKey(funName)) {
            HCLog.i(TAG, "doCallbackSuccess callbacks no key" + funName);
            return;
        }
        // The key check happens now, but parsing, snapshotting and delivery all happen later on
        // the main thread. A callback removed before the post runs is therefore not called.
        HwmContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callbackSuccess(funName, dataJson, actionRunnable, failActionRunnable);
            }
        });
    }

    /**
     * Does not read "result"; every matching callback gets onSuccess.
     */
    private void callbackSuccess(String funName, String dataJson, ActionRunnable actionRunnable, ActionRunnable failActionRunnable) {
        try {
            JSONObject dataJsonObject = new JSONObject(dataJson);
            Set<ICallback> callbackSet = getCallbacksAndClear(funName);
            if (callbackSet == null) {
                HCLog.i(TAG, "callbackSuccess callbackSet null");
                return;
            }
            for (ICallback callback : callbackSet) {
                if (!(callback instanceof SdkCallbackWithErrorData)) {
                    continue;
                }
                SdkCallbackWithErrorData callbackWithErrorData = (SdkCallbackWithErrorData) callback;
                // The success object is parsed again for each matching callback.
                Object paramParsedObject = ApiCallbackType.getCallbackSuccessObject(funName, dataJsonObject);
                if (actionRunnable != null) {
                    actionRunnable.run(paramParsedObject);
                }
                callbackWithErrorData.onSuccess(paramParsedObject);

            }
        } catch (JSONException e) {
            HCLog.e("SDK", " doCallbackSuccess error " + e.toString());
        }
    }

    /**
     * 描述 ：收到C侧返回消息，处理失败回调
     *
     * @param funName  当前方法名字
     * @param dataJson C返回数据
     */
    public void doCallbackFailed(final String funName, final String dataJson, final ActionRunnable actionRunnable, final ActionRunnable failActionRunnable) {
        if (!callBacks.containsKey(funName)) {
            HCLog.i(TAG, "doCallbackFailed callbacks no key" + funName);
            return;
        }
        HwmContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callbackFailed(funName, dataJson, actionRunnable, failActionRunnable);
            }
        });
    }

    /**
     * Here actionRunnable receives the raw JSON string before onFailed, and the parsed failure
     * object is passed alongside the error code.
     */
    private void callbackFailed(String funName, String dataJson, ActionRunnable actionRunnable, ActionRunnable failActionRunnable) {

        try {
            JSONObject dataJsonObject = new JSONObject(dataJson);
            // A missing "result" becomes 0 and is still passed to SDKERR.enumOf.
            int result = dataJsonObject.optInt("result");

            Set<ICallback> callbackSet = getCallbacksAndClear(funName);
            if (callbackSet == null) {
                HCLog.i(TAG, "callbackFailed callbackSet null");
                return;
            }
            for (ICallback callback : callbackSet) {
                if (callback instanceof SdkCallbackWithErrorData) {
                    if (actionRunnable != null) {
                        actionRunnable.run(dataJson);
                    }
                    SdkCallbackWithErrorData callbackWithErrorData = (SdkCallbackWithErrorData) callback;
                    callbackWithErrorData
                            .onFailed(SDKERR.enumOf(result), ApiCallbackType.getCallbackFailedObject(funName, dataJsonObject));
                }
            }
        } catch (JSONException e) {
            HCLog.e("SDK", " doCallbackFailed error " + e.toString());
        }
    }

    /**
     * 描述 : remove callback information
     *
     * @param callback callback object
     * @param funName  SDK interface function name
     */
    public synchronized void removeCallback(ICallback callback, String funName) {
        // A null callback or an unknown name is a logged no-op.
        if (callback == null || !callBacks.containsKey(funName)) {
            HCLog.i(TAG, "removeCallback callback null or no key found");
            return;
        }
        Set<ICallback> objectSet = callBacks.get(funName);
        if (objectSet != null) {
            objectSet.remove(callback);
        }
    }

    /**
     * Returns null only if no set was ever created for funName. Otherwise it returns a copy,
     * possibly empty, and empties the stored set while leaving it in the map.
     */
    private synchronized Set<ICallback> getCallbacksAndClear(String funName) {
        Set<ICallback> objectSet = callBacks.get(funName);
        if (objectSet == null) {
            return null;
        }
        Set<ICallback> callbackSet = new HashSet<ICallback>();
        callbackSet.addAll(objectSet);
        objectSet.clear();
        return callbackSet;
    }

}
