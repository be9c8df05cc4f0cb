// Stand-in for the Baidu speech recognition SDK's demo core (com.baidu.aip.asrwakeup3.core), which is not served.

package com.baidu.aip.asrwakeup3.core.recog;

public class RecogResult {
    private final String[] resultsRecognition;

    public RecogResult(String[] resultsRecognition) {
        this.resultsRecognition = resultsRecognition;
    }

    public String[] getResultsRecognition() {
        return resultsRecognition;
    }
}
