/*
 * Bitmap layer drawn through its stored inverse matrix, composed with a view matrix when one is
 * passed. setMatrix and offSet keep the matrix and its inverse in step, and recycle frees the
 * bitmap.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.xinlan.imageeditlibrary.editimage.utils.ItemDrawable;
import com.xinlan.imageeditlibrary.editimage.utils.MatrixUtil;

/**
 * @description: 画笔显示的
 **/
public class PaintDrawable implements ItemDrawable {

    /**
     * 图层的信息资源
     */
    private Matrix matrix = new Matrix();
    /**
     * 图层的反向信息
     */
    private Matrix inverseMatrix = new Matrix();

    private Bitmap bitmap;

    public PaintDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void drawBit(Canvas canvas, Matrix mtx) {
        Matrix mMatrix = new Matrix();
        mMatrix.set(inverseMatrix);
        // The inverse applies first, then the view matrix, placing the bitmap in view coordinates.
        mMatrix.postConcat(mtx);
        canvas.drawBitmap(bitmap, mMatrix, null);
    }

    @Override
    public void drawBit(Canvas canvas) {
        Matrix mtx = new Matrix();
        mtx.set(inverseMatrix);
        // Without a view matrix only the inverse positions the bitmap.
        canvas.drawBitmap(bitmap, mtx, null);
    }

    @Override
    public void recycle() {
        // The guard skips a null or already recycled bitmap, so repeated calls do nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public void setMatrix(Matrix mtx) {
        this.matrix.set(mtx);
        this.inverseMatrix = MatrixUtil.INSTANCE.getInverseMatrix(mtx);
    }

    @Override
    public Matrix getMatrix() {
        return matrix;
    }

    @Override
    public Matrix getInverseMatrix() {
        return inverseMatrix;
    }

    /**
     * 图层偏移
     *
     * @param _dx x方向
     * @param _dy y方向
     */
    @Override
    public void offSet(float _dx, float _dy) {
        // Moves the matrix in its output space, then recomputes the inverse so drawing follows the
        // offset.
        matrix.postTranslate(_dx, _dy);
        this.inverseMatrix = MatrixUtil.INSTANCE.getInverseMatrix(matrix);
    }

}
