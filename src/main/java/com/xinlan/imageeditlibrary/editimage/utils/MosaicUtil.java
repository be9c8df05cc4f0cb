/*
 * Holds one process-wide mosaic layer: initMosaicBit copies the foreground into a fresh ARGB_8888
 * bitmap, passes that copy to PhotoProcessing.filterPhoto and keeps the result in a static field.
 * getMosaicBit hands that result out until recycle frees and nulls it, and because the state is
 * static every caller shares the same layer.
 */
package com.xinlan.imageeditlibrary.editimage.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing;

/**
 * @Description马赛克工具
 */

public class MosaicUtil {

    private static Bitmap mosaicBitmap;
    /**
     * 当前被处理的图像边界矩形
     */
    public static RectF rectF = new RectF();

    /**
     * 根据前景图像生成马赛克图层
     *
     * @param foreground 需要生成马赛克效果的图像
     */
    public static void initMosaicBit(Bitmap foreground, RectF rect) {
        // Keeps the caller's RectF object itself, not a copy, so later edits to it show through
        // rectF.
        rectF = rect;
        Bitmap output = Bitmap.createBitmap(foreground.getWidth(), foreground.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        canvas.drawBitmap(foreground, 0, 0, paint);
        mosaicBitmap = PhotoProcessing.filterPhoto(output, 12);
    }

    /**
     * 返回马赛克图层
     *
     * @return 马赛克图层
     */
    public static Bitmap getMosaicBit() {
        return mosaicBitmap;
    }

    public static void recycle() {
        if (mosaicBitmap != null && !mosaicBitmap.isRecycled()) {
            mosaicBitmap.recycle();
        }
        // Nulling lets readers such as ImagePreview tell by a null check that no mosaic layer
        // exists.
        mosaicBitmap = null;
    }
}
