// Stand-in for the Tencent Cloud streaming speech synthesis SDK (com.tencent.cloud.stream.tts), which is not served.

package com.tencent.cloud.stream.tts;

public class SpeechSynthesizerResponse {
    private String sessionId;
    private String text;

    public String getSessionId() { return sessionId; }
    public void setSessionId(String v) { sessionId = v; }
    public String getText() { return text; }
    public void setText(String v) { text = v; }
}
