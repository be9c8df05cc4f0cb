// Stand-in for the Tencent Cloud real-time speech recognition SDK (com.tencent.aai), which is not served.
// It runs the recognition loop over the app's PCM source; see AAIClient for where its text comes from.

package com.tencent.aai.model;

public class AudioRecognizeConfiguration {
    public static class Builder {
        public Builder setSilentDetectTimeOut(boolean v) { return this; }
        public Builder setSilentDetectTimeOutAutoStop(boolean v) { return this; }
        public Builder audioFlowSilenceTimeOut(int v) { return this; }
        public Builder minVolumeCallbackTime(int v) { return this; }
        public Builder isCompress(boolean v) { return this; }
        public AudioRecognizeConfiguration build() { return new AudioRecognizeConfiguration(); }
    }
}
