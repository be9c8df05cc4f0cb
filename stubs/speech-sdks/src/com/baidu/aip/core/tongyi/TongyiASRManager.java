// Stand-in for the in-house meeting transcription client (com.baidu.aip.core.tongyi), which is not in
// the tree: it streams the microphone to the meeting's wss address. No transcription service stands
// behind it here: doInit checks the address, startDialog/stopDialog report the session's start and end
// (types 0 and 2, as JSON with a payload), and what is said reaches it as text through speak(), which is
// reported as a result (type 1).
package com.baidu.aip.core.tongyi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import org.json.JSONException;
import org.json.JSONObject;

public class TongyiASRManager {
    private static TongyiASRManager current;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Function2<? super Integer, ? super String, Unit> listener;
    private boolean running;

    public TongyiASRManager(Context context, String meetingId) {
    }

    public void setRecognizeListener(Function2<? super Integer, ? super String, Unit> listener) {
        this.listener = listener;
    }

    /** Null when the address can be used, else the reason. */
    public String doInit(Context context, String wssUrl) {
        if (wssUrl == null || !(wssUrl.startsWith("ws://") || wssUrl.startsWith("wss://"))) {
            return "invalid meeting address: " + wssUrl;
        }
        return null;
    }

    public void startDialog() {
        running = true;
        current = this;
        report(0, "");
    }

    public void stopDialog() {
        if (!running) return;
        running = false;
        report(2, "");
    }

    public void release() {
        running = false;
        if (current == this) current = null;
    }

    /** What is said in the running meeting, as text. */
    public static void speak(String text) {
        TongyiASRManager m = current;
        if (m != null && m.running) m.report(1, text);
    }

    private void report(int type, String text) {
        String json;
        try {
            json = new JSONObject().put("payload", new JSONObject().put("result", text).toString()).toString();
        } catch (JSONException e) {
            json = "{}";
        }
        String message = json;
        main.post(() -> { if (listener != null) listener.invoke(type, message); });
    }
}
