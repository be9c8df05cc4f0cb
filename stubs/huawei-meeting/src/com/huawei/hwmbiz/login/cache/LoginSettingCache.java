// Stand-in for the Huawei meeting SDK's com.huawei.hwmbiz.login.cache.LoginSettingCache (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmbiz.login.cache;

import android.app.Application;

import io.reactivex.rxjava3.core.Observable;

public class LoginSettingCache {
    private static final LoginSettingCache instance = new LoginSettingCache();

    public static LoginSettingCache getInstance(Application application) {
        return instance;
    }
    public Observable<LoginSettingCache> getCacheDataAsyncBlock() {
        return Observable.just(this);
    }
}
