// Stand-in for the Huawei meeting SDK's com.huawei.hwmconf.presentation.util.PreMeetingCheck (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; the checks pass.
package com.huawei.hwmconf.presentation.util;

import android.app.Activity;
import android.app.Application;

import com.huawei.hwmfoundation.callback.HwmCallback;

import io.reactivex.rxjava3.core.Observable;

import java.util.function.Consumer;

public class PreMeetingCheck {
    private static final PreMeetingCheck instance = new PreMeetingCheck();

    public static PreMeetingCheck getInstance() {
        return instance;
    }
    public void checkSip(Application application, HwmCallback<Integer> callback) {
        callback.onSuccess(0);
    }
    public Observable<Boolean> checkNetworkTypeV1(Activity activity) {
        return Observable.just(Boolean.TRUE);
    }
    public void checkModelDynamicDownload(Activity activity, Consumer<Boolean> onReady) {
        onReady.accept(Boolean.TRUE);
    }
}
