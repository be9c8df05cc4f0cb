/*
 * Listener for compressing several pictures, reporting start, success with files, or files with
 * errors.
 */
package com.rentedex.common.utils.compress;

import java.io.File;
import java.util.List;

public interface OnCompressMultiplePicsListener {
    void onStart();

    void onSuccess(List<File> files);

    void onHasError(List<File> files, List<ErrorBean> errors);
}
