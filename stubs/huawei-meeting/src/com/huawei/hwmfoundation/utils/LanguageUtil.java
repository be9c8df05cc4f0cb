// Stand-in for the Huawei meeting SDK's com.huawei.hwmfoundation.utils.LanguageUtil (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; the context's locale.
package com.huawei.hwmfoundation.utils;

import android.content.Context;

public class LanguageUtil {
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).toString();
    }
}
