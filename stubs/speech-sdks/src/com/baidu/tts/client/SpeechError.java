// Stand-in for the Baidu speech synthesis SDK (com.baidu.tts), which is not served.

package com.baidu.tts.client;

public class SpeechError {
    public int code;
    public String description;
}
