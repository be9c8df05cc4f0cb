// Stand-in for the Tencent Cloud real-time speech recognition SDK (com.tencent.aai), which is not served.
// It runs the recognition loop over the app's PCM source; see AAIClient for where its text comes from.

package com.tencent.aai;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.tencent.aai.auth.LocalCredentialProvider;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;
import com.tencent.aai.model.AudioRecognizeResult;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * One recognition task at a time, on its own thread: it starts the request's PCM source, reads it
 * until cancelled, and reports volume and results. No speech engine stands behind it: what the
 * speaker says reaches it as text through {@link #speak(String)} (the microphone's words), and each
 * phrase is reported as a slice and then as a segment; the source's end finishes the task. Results,
 * volume and start/stop reach the listeners on the main thread (the app updates its views in them).
 */
public class AAIClient {
    private static final ConcurrentLinkedQueue<String> heard = new ConcurrentLinkedQueue<>();
    private volatile Thread task;
    private volatile boolean cancelled;
    private final Handler main = new Handler(Looper.getMainLooper());

    public AAIClient(Context context, int appId, int projectId, String secretId, LocalCredentialProvider provider) {
    }

    /** What the speaker says next, as text. */
    public static void speak(String phrase) {
        heard.add(phrase);
    }

    public void startAudioRecognize(AudioRecognizeRequest request, AudioRecognizeResultListener results,
            AudioRecognizeStateListener states, AudioRecognizeConfiguration configuration) {
        cancelAudioRecognize();
        cancelled = false;
        Thread t = new Thread(() -> run(request, results, states), "aai-recognize");
        task = t;
        t.start();
    }

    private void run(AudioRecognizeRequest request, AudioRecognizeResultListener results, AudioRecognizeStateListener states) {
        PcmAudioDataSource source = request.getPcmAudioDataSource();
        try {
            if (source != null) source.start();
        } catch (Exception e) {
            if (results != null) main.post(() -> results.onFailure(request, new com.tencent.aai.exception.ClientException(-1, e.toString()), null, null));
            return;
        }
        if (states != null) main.post(() -> states.onStartRecord(request));
        short[] buffer = new short[1600];
        int seq = 0;
        StringBuilder all = new StringBuilder();
        while (!cancelled) {
            int n = source == null ? 0 : source.read(buffer, buffer.length);
            if (n < 0) break;
            if (n > 0 && states != null) {
                states.onNextAudioData(buffer, n);
                double sum = 0;
                for (int i = 0; i < n; i++) sum += (double) buffer[i] * buffer[i];
                int volume = (int) Math.min(100, Math.sqrt(sum / n) / 327.67);
                main.post(() -> states.onVoiceVolume(request, volume));
            }
            String phrase = heard.poll();
            if (phrase != null && results != null) {
                AudioRecognizeResult r = new AudioRecognizeResult(phrase);
                int at = seq;
                main.post(() -> {
                    results.onSliceSuccess(request, r, at);
                    results.onSegmentSuccess(request, r, at);
                });
                all.append(phrase);
                seq++;
            }
            try { Thread.sleep(20); } catch (InterruptedException e) { break; }
        }
        if (source != null) source.stop();
        boolean finished = !cancelled;
        main.post(() -> {
            if (states != null) states.onStopRecord(request);
            if (finished && results != null) results.onSuccess(request, all.toString());
        });
    }

    /** Returns whether a task was running. */
    public boolean cancelAudioRecognize() {
        Thread t = task;
        task = null;
        cancelled = true;
        if (t == null) return false;
        try { t.join(500); } catch (InterruptedException ignored) { }
        return true;
    }

    public void release() {
        cancelAudioRecognize();
    }
}
