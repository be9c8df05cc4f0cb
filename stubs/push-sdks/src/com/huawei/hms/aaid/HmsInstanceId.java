// Stand-in for the HMS push SDK's token API (com.huawei.hms.aaid, not served): without HMS core no token is issued.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {
    public static HmsInstanceId getInstance(Context context) { return new HmsInstanceId(); }

    public String getToken(String appId, String scope) { return ""; }

    public void deleteToken(String appId, String scope) {}
}
