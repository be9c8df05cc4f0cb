// Stand-in for the Huawei meeting SDK's app-context helper (vendor SDK, not served).
package com.huawei.hwmconf.sdk.util;

import android.app.Application;
import android.content.Context;

public class Utils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }

    public static Context getResContext() {
        return app;
    }
}
