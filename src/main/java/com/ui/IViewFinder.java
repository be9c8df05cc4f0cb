package com.ui;

import android.graphics.Rect;

/**
 * The overlay of a BarcodeScannerView: it marks the framing rect that frames are decoded in, and shows
 * the scan animation between startScan and stopScan.
 */
public interface IViewFinder {
    Rect getFramingRect();

    int getWidth();

    int getHeight();

    void startScan();

    void stopScan();
}
