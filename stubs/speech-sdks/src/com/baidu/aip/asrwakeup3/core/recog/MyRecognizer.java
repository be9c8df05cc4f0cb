// Stand-in for the Baidu speech recognition SDK's demo core (com.baidu.aip.asrwakeup3.core), which is not served.
// No speech engine stands behind it: what the speaker says reaches it as text through speak(), and a
// started session reports it as a partial and a final result, then finishes.
package com.baidu.aip.asrwakeup3.core.recog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MyRecognizer {
    private static final ConcurrentLinkedQueue<String> heard = new ConcurrentLinkedQueue<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private IRecogListener listener;
    private boolean listening;

    public MyRecognizer(Context context, IRecogListener listener) {
        this.listener = listener;
    }

    /** What the speaker says next, as text. */
    public static void speak(String phrase) {
        heard.add(phrase);
    }

    public void setEventListener(IRecogListener listener) {
        this.listener = listener;
    }

    public void start(Map<String, Object> params) {
        listening = true;
        main.post(() -> {
            if (!listening || listener == null) return;
            listener.onAsrReady();
            listener.onAsrBegin();
            String phrase = heard.poll();
            if (phrase != null) {
                String[] r = {phrase};
                listener.onAsrPartialResult(r, new RecogResult(r));
                listener.onAsrFinalResult(r, new RecogResult(r));
            }
        });
    }

    public void stop() {
        if (!listening) return;
        listening = false;
        main.post(() -> {
            if (listener == null) return;
            listener.onAsrEnd();
            listener.onAsrFinish(new RecogResult(new String[0]));
        });
    }

    public void cancel() {
        listening = false;
    }

    public void release() {
        listening = false;
        listener = null;
    }
}
