/*
 * Contract for overlay layers that draw with or without a view matrix, keep a matrix and inverse,
 * shift, and release resources.
 */
package com.xinlan.imageeditlibrary.editimage.utils;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * @Description 绘制 资源 接口
 */
public interface ItemDrawable {

    void drawBit(Canvas canvas, Matrix matrix);

    void drawBit(Canvas canvas);

    void recycle();

    void setMatrix(Matrix mtrix);

    Matrix getMatrix();

    Matrix getInverseMatrix();

    void offSet(float _dx, float _dy);
}
