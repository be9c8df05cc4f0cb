/*
 * Overlays edit layers on a zoomable image view. onDraw clips to the image bounds and calls
 * drawBit with getImageViewMatrix(). drawBit paints the composited mosaic layer first, then brush
 * strokes from bitCache, then text and stickers from bitTextCache, so later lists sit on top. The
 * three lists and bitMosaic are static, so every instance draws them and the static clear()
 * empties the same shared state. The mosaic layer is an off-screen bitmap sized to the measured
 * view, rebuilt on every draw from the mosaic strokes masked against MosaicUtil's mosaic bitmap.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.xinlan.imageeditlibrary.editimage.utils.ItemDrawable;
import com.xinlan.imageeditlibrary.editimage.utils.MosaicUtil;
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;

import java.util.LinkedList;

/**
 * @description: 预览视图
 **/
public class ImagePreview extends ImageViewTouch {

    /**
     * 马赛克操作列表
     */
    public static LinkedList<ItemDrawable> bitMosaicCache = new LinkedList<>();
    /**
     * 绘制画笔的列表
     */
    public static LinkedList<ItemDrawable> bitCache = new LinkedList<>();
    /**
     * 文字和贴纸的操作列表
     */
    public static LinkedList<ItemDrawable> bitTextCache = new LinkedList<>();
    /**
     * 当前处理的马赛克对象
     */
    public static ItemDrawable bitMosaic = null;
    /**
     * 存储的涂鸦笔迹
     */
    private Bitmap mDrawBit;
    private Paint mMosaicPaint;
    private Canvas mPaintCanvas = null;

    public ImagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        mMosaicPaint = new Paint();
        // SRC_IN keeps source pixels only where the destination already has alpha, so the mosaic
        // bitmap shows only where mosaic strokes were painted.
        mMosaicPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Without bitmap filtering, a scaled mosaic bitmap keeps hard pixel edges instead of being
        // smoothed.
        mMosaicPaint.setFilterBitmap(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (getBitmapRect() != null) {
            // Keeps overlays from painting outside the displayed image; the clip is skipped when
            // no bitmap rect is available.
            canvas.clipRect(getBitmapRect());
        }
        // The matrix-aware overloads are used here, so each layer maps through
        // getImageViewMatrix().
        drawBit(canvas, getImageViewMatrix());
        canvas.restore();
        postInvalidate();
    }

    /**
     * 绘制操作图层
     *
     * @param canvas 画布
     */
    public void drawBit(Canvas canvas) {
        canvas.drawBitmap(getPaintBit(), 0, 0, null);
        for (ItemDrawable item : bitCache) {
            item.drawBit(canvas);
        }

        for (ItemDrawable item : bitTextCache) {
            item.drawBit(canvas);
        }
    }

    /**
     * 绘制操作图层
     *
     * @param canvas  画布
     * @param matrix  矩阵
     */
    public void drawBit(Canvas canvas, Matrix matrix) {
        canvas.drawBitmap(getPaintBit(matrix), 0, 0, null);
        for (ItemDrawable item : bitCache) {
            item.drawBit(canvas, matrix);
        }

        for (ItemDrawable item : bitTextCache) {
            item.drawBit(canvas, matrix);
        }
    }

    /**
     * 清除所有操作
     */
    public static void clear() {
        // Releases the in-progress mosaic first, then drains each list from its tail, recycling
        // every non-null item; afterwards all three lists are empty.
        if (bitMosaic != null) {
            bitMosaic.recycle();
            bitMosaic = null;
        }

        while (bitMosaicCache.size() > 0) {
            ItemDrawable lineDrawable = bitMosaicCache.pollLast();
            if (lineDrawable != null) {
                lineDrawable.recycle();
            }

        }

        while (bitCache.size() > 0) {
            ItemDrawable lineDrawable = bitCache.pollLast();
            if (lineDrawable != null) {
                lineDrawable.recycle();
            }

        }

        while (bitTextCache.size() > 0) {
            ItemDrawable lineDrawable = bitTextCache.pollLast();
            if (lineDrawable != null) {
                lineDrawable.recycle();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void generatorBit() {
        // Sized to the measured view, so the view must be measured first: Bitmap.createBitmap
        // rejects a zero width or height.
        mDrawBit = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        mPaintCanvas = new Canvas(mDrawBit);
    }

    /**
     * 获取一涂鸦效果的图层
     *
     * @return 涂鸦图层
     */
    public Bitmap getPaintBit(Matrix matrix) {
        // Created lazily, and again whenever the previous layer has been recycled.
        if (mDrawBit == null || mDrawBit.isRecycled()) {
            generatorBit();
        }

        // Wipes the previous frame so the layer is rebuilt from scratch on each call.
        mPaintCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Bitmap mMosaicBit = MosaicUtil.getMosaicBit();

        // Without a live mosaic bitmap the layer is returned fully transparent and the mosaic
        // strokes are not drawn.
        if (mMosaicBit != null && !mMosaicBit.isRecycled()) {

            for (ItemDrawable item : bitMosaicCache) {
                item.drawBit(mPaintCanvas, matrix);
            }

            // Scales the whole mosaic bitmap into the bitmap rect and, through SRC_IN, keeps it
            // only inside the strokes just drawn.
            mPaintCanvas.drawBitmap(mMosaicBit, new Rect(0, 0, mMosaicBit.getWidth(), mMosaicBit.getHeight()), getBitmapRect(), mMosaicPaint);
            mPaintCanvas.drawBitmap(mDrawBit, 0, 0, null);
        }

        return mDrawBit;
    }

    /**
     * 获取一涂鸦效果的图层
     *
     * @return 涂鸦图层
     */
    public Bitmap getPaintBit() {
        if (mDrawBit == null || mDrawBit.isRecycled()) {
            generatorBit();
        }
        mPaintCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Bitmap mMosaicBit = MosaicUtil.getMosaicBit();

        if (mMosaicBit != null && !mMosaicBit.isRecycled()) {

            for (ItemDrawable item : bitMosaicCache) {
                item.drawBit(mPaintCanvas);
            }
            // Draws the mosaic bitmap unscaled at the origin, masked by the strokes through
            // SRC_IN.
            mPaintCanvas.drawBitmap(mMosaicBit, 0, 0, mMosaicPaint);
        }

        return mDrawBit;
    }
}
