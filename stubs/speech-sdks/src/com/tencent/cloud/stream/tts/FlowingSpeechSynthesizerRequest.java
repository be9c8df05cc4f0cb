// Stand-in for the Tencent Cloud streaming speech synthesis SDK (com.tencent.cloud.stream.tts), which is not served.

package com.tencent.cloud.stream.tts;

public class FlowingSpeechSynthesizerRequest {
    private float volume;
    private float speed;
    private String codec;
    private int sampleRate;
    private int voiceType;
    private boolean enableSubtitle;
    private String emotionCategory;
    private int emotionIntensity;
    private String sessionId;

    public float getVolume() { return volume; }
    public void setVolume(float v) { volume = v; }
    public float getSpeed() { return speed; }
    public void setSpeed(float v) { speed = v; }
    public String getCodec() { return codec; }
    public void setCodec(String v) { codec = v; }
    public int getSampleRate() { return sampleRate; }
    public void setSampleRate(int v) { sampleRate = v; }
    public int getVoiceType() { return voiceType; }
    public void setVoiceType(int v) { voiceType = v; }
    public boolean getEnableSubtitle() { return enableSubtitle; }
    public void setEnableSubtitle(boolean v) { enableSubtitle = v; }
    public String getEmotionCategory() { return emotionCategory; }
    public void setEmotionCategory(String v) { emotionCategory = v; }
    public int getEmotionIntensity() { return emotionIntensity; }
    public void setEmotionIntensity(int v) { emotionIntensity = v; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String v) { sessionId = v; }
}
