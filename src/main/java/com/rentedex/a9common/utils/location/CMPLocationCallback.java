package com.rentedex.a9common.utils.location;

/**
 * Receives the outcome of a location request: a result or an error message.
 */
public interface CMPLocationCallback {

    /**
     * 定位成功
     * @param result
     */
    void onSuccess(CMPLocationResult result);

    /**
     * 定位失败
     * @param error
     */
    void onError(String error);
}
