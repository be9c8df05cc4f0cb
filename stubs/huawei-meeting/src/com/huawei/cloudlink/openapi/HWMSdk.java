// Stand-in for the Huawei meeting SDK's entry point (vendor SDK, not served): init/uninit and the open API over
// the in-process MeetingEngine stand-in.
package com.huawei.cloudlink.openapi;

import android.app.Application;

import com.huawei.hwmsdk.jni.MeetingEngine;

public class HWMSdk {
    private static OpenSDKConfig sdkConfig;
    private static OpenApi openApi;

    public static synchronized void init(Application application, OpenSDKConfig config) {
        sdkConfig = config;
        com.huawei.hwmconf.sdk.util.Utils.init(application);
        MeetingEngine.init(config.getAppId(), config.getNotifyHandler());
    }

    public static synchronized void uninit(boolean clearData) {
        MeetingEngine.uninit();
        sdkConfig = null;
    }

    public static synchronized OpenSDKConfig getSdkConfig() {
        return sdkConfig;
    }

    public static synchronized OpenApi getOpenApi(Application application) {
        if (openApi == null) {
            openApi = new OpenApi();
        }
        return openApi;
    }
}
