// Stand-in for the Tencent Cloud streaming speech synthesis SDK (com.tencent.cloud.stream.tts), which is not served.

package com.tencent.cloud.stream.tts;

import java.nio.ByteBuffer;

public abstract class FlowingSpeechSynthesizerListener {
    protected final String TAG = "FlowingSpeechSynthesizer";

    public abstract void onSynthesisStart(SpeechSynthesizerResponse response);

    public abstract void onSynthesisEnd(SpeechSynthesizerResponse response);

    public abstract void onSynthesisCancel();

    public abstract void onAudioResult(ByteBuffer buffer);

    public abstract void onTextResult(SpeechSynthesizerResponse response);

    public abstract void onSynthesisFail(SpeechSynthesizerResponse response);
}
