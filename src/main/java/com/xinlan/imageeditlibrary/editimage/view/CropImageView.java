package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * The crop box of the editor: the rectangle selection, read and set as a crop rect in view
 * coordinates.
 */
public class CropImageView extends RectangleView {

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A copy of the selected rect. */
    public RectF getCropRect() {
        return getRectangleRect();
    }

    /** Bounds the selection by the image rect and starts it centred at half its size. */
    public void setCropRect(RectF imageRect) {
        setRectangleRect(imageRect);
    }
}
