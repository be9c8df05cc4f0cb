// Stand-in for the Tencent Cloud streaming speech synthesis SDK (com.tencent.cloud.stream.tts), which is not served.
// No voice engine stands behind it: each text given to process() is "synthesized" as 16 kHz PCM silence
// of a length that grows with the text, and reported back as audio and as a text result, in order.
package com.tencent.cloud.stream.tts;

import com.tencent.cloud.stream.tts.core.ws.Credential;
import com.tencent.cloud.stream.tts.core.ws.SpeechClient;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FlowingSpeechSynthesizer {
    public enum State { STATE_INIT, STATE_STARTED, STATE_CLOSED }

    private final FlowingSpeechSynthesizerRequest request;
    private final FlowingSpeechSynthesizerListener listener;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile State state = State.STATE_INIT;

    public FlowingSpeechSynthesizer(SpeechClient client, Credential credential, FlowingSpeechSynthesizerRequest request,
            FlowingSpeechSynthesizerListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public State getState() {
        return state;
    }

    public void start() {
        state = State.STATE_STARTED;
        worker.execute(() -> listener.onSynthesisStart(response(null)));
    }

    public void process(String text) {
        if (state != State.STATE_STARTED) throw new IllegalStateException("synthesizer is " + state);
        worker.execute(() -> {
            listener.onAudioResult(ByteBuffer.wrap(new byte[Math.max(1, text.length()) * 3200]));
            listener.onTextResult(response(text));
        });
    }

    public void stop() {
        if (state == State.STATE_CLOSED) return;
        state = State.STATE_CLOSED;
        worker.execute(() -> listener.onSynthesisEnd(response(null)));
        worker.shutdown();
    }

    public void cancel() {
        if (state == State.STATE_CLOSED) return;
        state = State.STATE_CLOSED;
        worker.shutdownNow();
        listener.onSynthesisCancel();
    }

    private SpeechSynthesizerResponse response(String text) {
        SpeechSynthesizerResponse r = new SpeechSynthesizerResponse();
        r.setSessionId(request.getSessionId());
        r.setText(text);
        return r;
    }
}
