package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import com.xinlan.imageeditlibrary.editimage.utils.ItemDrawable;
import com.xinlan.imageeditlibrary.editimage.utils.MatrixUtil;

/**
 * A bitmap sticker placed over the image. Its placement is kept in view coordinates together with
 * the image's display matrix at the time it was placed, so it follows the image and can be drawn
 * into the image's own coordinates.
 */
public class StickerItem implements ItemDrawable {
    protected Bitmap bitmap;
    protected View deleteView;
    /** Bitmap to view coordinates, as placed. */
    protected final Matrix placement = new Matrix();
    private final Matrix matrix = new Matrix();
    private Matrix inverseMatrix = new Matrix();

    public StickerItem(Context context) {
    }

    public void init(Bitmap srcBmp, View deleteView) {
        this.bitmap = srcBmp;
        this.deleteView = deleteView;
    }

    /** Swaps the bitmap, keeping the sticker's centre where it was. */
    public void upDateImage(Bitmap srcBmp, View deleteView) {
        if (bitmap != null && srcBmp != null) {
            placement.preTranslate((bitmap.getWidth() - srcBmp.getWidth()) / 2f, (bitmap.getHeight() - srcBmp.getHeight()) / 2f);
        }
        if (bitmap != null && bitmap != srcBmp && !bitmap.isRecycled()) bitmap.recycle();
        init(srcBmp, deleteView);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Matrix getPlacement() {
        return placement;
    }

    /** The sticker's bounds on screen under the given display matrix. */
    public RectF getBounds(Matrix displayMatrix) {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawMatrix(displayMatrix).mapRect(rect);
        return rect;
    }

    private Matrix drawMatrix(Matrix displayMatrix) {
        Matrix m = new Matrix(placement);
        m.postConcat(inverseMatrix);
        if (displayMatrix != null) m.postConcat(displayMatrix);
        return m;
    }

    @Override
    public void drawBit(Canvas canvas, Matrix displayMatrix) {
        if (bitmap != null && !bitmap.isRecycled()) canvas.drawBitmap(bitmap, drawMatrix(displayMatrix), null);
    }

    @Override
    public void drawBit(Canvas canvas) {
        drawBit(canvas, null);
    }

    @Override
    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }

    @Override
    public void setMatrix(Matrix mtx) {
        matrix.set(mtx);
        inverseMatrix = MatrixUtil.INSTANCE.getInverseMatrix(mtx);
    }

    @Override
    public Matrix getMatrix() {
        return matrix;
    }

    @Override
    public Matrix getInverseMatrix() {
        return inverseMatrix;
    }

    @Override
    public void offSet(float _dx, float _dy) {
        matrix.postTranslate(_dx, _dy);
        inverseMatrix = MatrixUtil.INSTANCE.getInverseMatrix(matrix);
    }
}
