// Stand-in for the Tencent Cloud real-time speech recognition SDK (com.tencent.aai), which is not served.
// It runs the recognition loop over the app's PCM source; see AAIClient for where its text comes from.

package com.tencent.aai.exception;

public class ClientException extends Exception {
    public final int code;

    public ClientException(int code, String message) {
        super(message);
        this.code = code;
    }
}
