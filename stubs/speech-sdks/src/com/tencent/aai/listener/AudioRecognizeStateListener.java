// Stand-in for the Tencent Cloud real-time speech recognition SDK (com.tencent.aai), which is not served.
// It runs the recognition loop over the app's PCM source; see AAIClient for where its text comes from.

package com.tencent.aai.listener;

import com.tencent.aai.model.AudioRecognizeRequest;

public interface AudioRecognizeStateListener {
    void onStartRecord(AudioRecognizeRequest request);

    void onStopRecord(AudioRecognizeRequest request);

    void onVoiceVolume(AudioRecognizeRequest request, int volume);

    void onVoiceDb(float volumeDb);

    void onNextAudioData(short[] audioDatas, int readBufferLength);

    void onSilentDetectTimeOut();
}
