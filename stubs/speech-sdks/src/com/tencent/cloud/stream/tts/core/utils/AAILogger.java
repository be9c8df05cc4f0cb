// Stand-in for the Tencent Cloud streaming speech synthesis SDK (com.tencent.cloud.stream.tts), which is not served.

package com.tencent.cloud.stream.tts.core.utils;

public class AAILogger {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
