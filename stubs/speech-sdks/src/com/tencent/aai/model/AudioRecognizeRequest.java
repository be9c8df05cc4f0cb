// Stand-in for the Tencent Cloud real-time speech recognition SDK (com.tencent.aai), which is not served.
// It runs the recognition loop over the app's PCM source; see AAIClient for where its text comes from.

package com.tencent.aai.model;

import com.tencent.aai.PcmAudioDataSource;
import java.util.HashMap;
import java.util.Map;

/** The request's settings; the stand-in reads only the PCM source. */
public class AudioRecognizeRequest {
    private PcmAudioDataSource source;
    private final Map<String, Object> params = new HashMap<>();

    public PcmAudioDataSource getPcmAudioDataSource() {
        return source;
    }

    public static class Builder {
        private final AudioRecognizeRequest r = new AudioRecognizeRequest();

        public Builder pcmAudioDataSource(PcmAudioDataSource source) { r.source = source; return this; }
        public Builder setEngineModelType(String v) { r.params.put("engine_model_type", v); return this; }
        public Builder setFilterDirty(int v) { r.params.put("filter_dirty", v); return this; }
        public Builder setFilterModal(int v) { r.params.put("filter_modal", v); return this; }
        public Builder setFilterPunc(int v) { r.params.put("filter_punc", v); return this; }
        public Builder setConvert_num_mode(int v) { r.params.put("convert_num_mode", v); return this; }
        public Builder setNeedvad(int v) { r.params.put("needvad", v); return this; }
        public Builder setWordInfo(int v) { r.params.put("word_info", v); return this; }
        public Builder setNoiseThreshold(float v) { r.params.put("noise_threshold", v); return this; }
        public Builder setApiParam(String k, Object v) { r.params.put(k, v); return this; }
        public AudioRecognizeRequest build() { return r; }
    }
}
