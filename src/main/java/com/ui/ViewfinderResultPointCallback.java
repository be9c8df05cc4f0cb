/*
 * Implements ZXing's ResultPointCallback, which decoders call with possible barcode feature
 * points.
 */
package com.ui;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

final class ViewfinderResultPointCallback implements ResultPointCallback {

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		throw null;
	}

}
