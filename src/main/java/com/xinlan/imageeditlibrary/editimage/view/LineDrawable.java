/*
 * A freehand stroke layer: setStart begins a Path and setNext extends it with straight segments,
 * drawn with an anti-aliased, round-jointed stroke paint. The layer keeps a matrix together with
 * whatever MatrixUtil.INSTANCE.getInverseMatrix returns for it. setMatrix and offSet update both
 * together, and both drawBit overloads apply that inverse before any view matrix.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.xinlan.imageeditlibrary.editimage.utils.ItemDrawable;
import com.xinlan.imageeditlibrary.editimage.utils.MatrixUtil;

/**
 * @description: 线条对象
 **/
public class LineDrawable implements ItemDrawable {

    /**
     * 绘制的的形状
     */
    protected Path path = new Path();

    /**
     * 绘制画笔
     */
    protected Paint paint;

    /**
     * 画笔颜色
     */
    protected int color;

    /**
     * 图层的信息资源
     */
    private Matrix matrix = new Matrix();

    /**
     * 图层的反向信息
     */
    private Matrix inverseMatrix = new Matrix();

    /**
     * Sets stroke style only; color and width stay at Paint defaults unless the two-argument
     * constructor or setPaint supplies them.
     */
    public LineDrawable() {
        super();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
    }

    public int getColor() {
        return color;
    }

    /**
     * Only updates the stored field; the paint's color is unchanged, so drawing does not pick it
     * up.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public LineDrawable(int color, float strokeWidth) {
        this();
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        this.color = color;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setStart(float x, float y) {
        path.moveTo(x, y);
    }

    public void setNext(float x, float y) {
        path.lineTo(x, y);
    }

    /**
     * 按矩阵绘制path
     * @param canvas  画布
     * @param matrix  矩阵
     */
    @Override
    public void drawBit(Canvas canvas, Matrix matrix) {
        /**
         * 反向矩阵与传入的matrix 组合为绘制矩阵
         */
        Matrix mtx = new Matrix();
        mtx.set(inverseMatrix);
        // postConcat applies the inverse first and the passed matrix second, so each path point is
        // mapped by the inverse and then by the view matrix.
        mtx.postConcat(matrix);

        canvas.save();
        // setMatrix replaces the canvas's current transform rather than adding to it; save and
        // restore put the old one back for the items drawn after this one.
        canvas.setMatrix(mtx);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    public void drawBit(Canvas canvas) {
        Matrix mtx = new Matrix();
        mtx.set(inverseMatrix);
        canvas.save();
        canvas.setMatrix(mtx);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    public void recycle() {

    }

    @Override
    public void setMatrix(Matrix mtx) {
        matrix.set(mtx);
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
        // Post-translation shifts the layer in the matrix's output space, and the inverse is
        // refreshed so the next draw uses the new position.
        matrix.postTranslate(_dx, _dy);
        this.inverseMatrix = MatrixUtil.INSTANCE.getInverseMatrix(matrix);
    }
}
