/*
 * Callback that reports the outcome of showing a file as one of five integer codes plus a message.
 * The same codes are repeated on a nested Companion singleton, reachable through COMPANION, for
 * callers that read them there.
 */
package com.rentedex.lib_downloadmanager;

/**
 * Description :定义一个回调，主要用于结果处理
 *
 */
public interface ShowFileCallBack {
    int RESULT_OK = 0;
    int RESULT_APP_NOT_FOUND = 1;
    int RESULT_FILE_NOT_EXIST = 2;
    int RESULT_URI_ERROR = 3;
    int RESULT_UNKNOW_ERROR = 4;
    public static Companion COMPANION = Companion.INSTANCE;

    void onResult(int result, String message);

    public  static final  class Companion {
        public static final int RESULT_OK = 0;
        public static final int RESULT_APP_NOT_FOUND = 1;
        public static final int RESULT_FILE_NOT_EXIST = 2;
        public static final int RESULT_URI_ERROR = 3;
        public static final int RESULT_UNKNOW_ERROR = 4;
        public static final Companion INSTANCE = new Companion();

    }
}
