/*
 * Stamps a LiveData with the current wall-clock time in milliseconds.
 */
package com.rentedex.im.forward;

import androidx.lifecycle.MutableLiveData;

public abstract class LiveDataTimeUtil {
    /**
     * Post current time
     */
    public static void postCurrentTime(MutableLiveData<Long> data) {
        // setValue must be called on the main thread.
        data.setValue(System.currentTimeMillis());
    }
}
