/*
 * Logs through android.util.Log with a fallback tag, splitting long messages into pieces of at
 * most limit characters so each fits a log line. e and i differ only in the priority they pass.
 */
package com.rentedex.comi.http.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
    /*自定义Log工具类*/
    private static final String DEFAULT_TAG = "Logger";

    private static final int limit = 3200;

    private static final boolean showLog = true;

    private static String useDefaultTagIfNecessary(String tag) {
        return TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
    }


    /**
     * 超过 limit 长度的日志分段打印
     */
    private static void printLogByLimit(int logPriority, String tag, String msg) {
        // Null or empty messages print nothing.
        if (TextUtils.isEmpty(msg)) return;
        if (msg.length() > limit) {
            // Each pass prints limit characters starting at i; a 7000-character message prints
            // 0–3200, then 3200–6400, then the remaining 600 through the last branch.
            for (int i = 0; i < msg.length(); ) {
                int endIndex;
                if ((i + limit) < msg.length()) {
                    endIndex = i + limit;
                    Log.println(logPriority, tag, msg.substring(i, endIndex));
                } else {
                    Log.println(logPriority, tag, msg.substring(i));
                }
                i = i + limit;
            }
        } else {
            Log.println(logPriority, tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        printLogByLimit(Log.ERROR, useDefaultTagIfNecessary(tag), msg);
    }

    public static void i(String tag, String msg) {
        printLogByLimit(Log.INFO, useDefaultTagIfNecessary(tag), msg);
    }


}
