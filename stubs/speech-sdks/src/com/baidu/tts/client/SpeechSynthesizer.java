// Stand-in for the Baidu speech synthesis SDK (com.baidu.tts), which is not served.
// No voice engine stands behind it: speak() reports the utterance's start, progress over its text and
// finish, in order, on the main thread.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.Map;

/**
 * Parameters set here are stored but never read, so speaker, volume, speed and pitch change
 * nothing, unlike in the Baidu SDK.
 */
public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "spd_speaker";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    private static SpeechSynthesizer instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private SpeechSynthesizerListener listener;
    private boolean ready;
    private int id;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) instance = new SpeechSynthesizer();
        return instance;
    }

    public void setContext(Context context) { }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) { this.listener = listener; }

    public int setAppId(String appId) { return 0; }

    public int setApiKey(String apiKey, String secretKey) { return 0; }

    public int setParam(String key, String value) { params.put(key, value); return 0; }

    /**
     * Succeeds for any mode without checking the app id or keys, which the Baidu SDK verifies.
     */
    public int initTts(TtsMode mode) { ready = true; return 0; }

    public int setStereoVolume(float left, float right) { return ready ? 0 : -1; }

    public int speak(String text) { return speak(text, String.valueOf(id++)); }

    public int speak(String text, String utteranceId) {
        if (!ready) return -1;
        SpeechSynthesizerListener l = listener;
        main.post(() -> {
            if (l == null) return;
            l.onSynthesizeStart(utteranceId);
            l.onSynthesizeFinish(utteranceId);
            l.onSpeechStart(utteranceId);
            l.onSpeechProgressChanged(utteranceId, text.length());
            l.onSpeechFinish(utteranceId);
        });
        return 0;
    }

    public int pause() { return ready ? 0 : -1; }

    public int resume() { return ready ? 0 : -1; }

    public int stop() { return ready ? 0 : -1; }

    public void release() { ready = false; listener = null; instance = null; }
}
