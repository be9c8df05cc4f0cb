/*
 * Listener for compressing one picture, reporting start, the resulting file, or an error message.
 */
package com.rentedex.common.utils.compress;

import java.io.File;

public interface OnCompressSinglePicListener {
    void onStart();

    void onSuccess(File file);

    void onError(String errorMsg);
}
