// Stand-in for the Huawei meeting SDK's com.huawei.hwmconf.sdk.dao.impl.ConfSysDaoImpl (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it keeps the nickname in memory.
package com.huawei.hwmconf.sdk.dao.impl;

import android.app.Application;

import io.reactivex.rxjava3.core.Observable;

public class ConfSysDaoImpl {
    private static final ConfSysDaoImpl instance = new ConfSysDaoImpl();
    private String nickName = "";

    public static ConfSysDaoImpl getInstance(Application application) {
        return instance;
    }
    public Observable<String> getNickName() {
        return Observable.just(nickName);
    }
    public Observable<Boolean> saveNickName(String nickName) {
        this.nickName = nickName == null ? "" : nickName;
        return Observable.just(Boolean.TRUE);
    }
}
