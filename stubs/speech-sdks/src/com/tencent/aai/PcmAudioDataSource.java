// Stand-in for the Tencent Cloud real-time speech recognition SDK (com.tencent.aai), which is not served.
// It runs the recognition loop over the app's PCM source; see AAIClient for where its text comes from.

package com.tencent.aai;

/** Where the recognizer reads 16-bit PCM from; read returns -1 at the end. */
public interface PcmAudioDataSource {
    void start() throws Exception;

    int read(short[] audioPcmData, int length);

    void stop();
}
