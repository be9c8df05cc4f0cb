package com.rentedex.common.utils;

/**
 * A handle to started work: dispose() cancels it. Kotlin callers read isDisposed() both as a call
 * and as the property isDisposed.
 */
public interface Disposable {
    void dispose();

    boolean isDisposed();
}
