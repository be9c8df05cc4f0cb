/*
 * Draws the scanning overlay over a camera preview. onSizeChanged derives a centred square framing
 * rect from the view size and puts the laser at its top. onDraw dims the area around that rect and
 * strokes its corners. While startScan has set scanning and a laser bitmap exists, it also draws
 * the bitmap at laserY, advances it and asks for another frame. stopScan clears the flag, which
 * ends that loop at the next draw. getFramingRect returns null until the first size change.
 */
package com.ui.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ui.IViewFinder;

/**
 * Dims everything outside a centred square framing rect, draws its corners, and while scanning moves
 * the laser bitmap (when one is set) down through the rect.
 */
public class ViewFinderView extends View implements IViewFinder {
    /**
     * Side of the square as a share of the view's smaller dimension.
     */
    private static final float FRAME_RATIO = 0.625f;
    /**
     * Pixels the laser moves down per drawn frame.
     */
    private static final int LASER_STEP = 6;

    /**
     * Laser image; while it is null no laser is drawn, even when scanning.
     */
    protected Bitmap bitmap;
    private Rect framingRect;
    private boolean scanning;
    private int laserY;
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewFinderView(Context context) {
        this(context, null);
    }

    public ViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black with 0x60 alpha, so the preview stays visible but dimmed.
        maskPaint.setColor(0x60000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // 4dp converted to pixels.
        borderPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    public Rect getFramingRect() {
        return framingRect;
    }

    @Override
    public void startScan() {
        scanning = true;
        invalidate();
    }

    @Override
    public void stopScan() {
        scanning = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 1080 x 1920 view: side = 1080 * 0.625 = 675, left = (1080 - 675) / 2 = 202, top =
        // (1920 - 675) / 2 = 622.
        int side = (int) (Math.min(w, h) * FRAME_RATIO);
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        framingRect = new Rect(left, top, left + side, top + side);
        laserY = top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect f = framingRect;
        if (f == null) return;
        int w = getWidth();
        int h = getHeight();
        // Four bands (full width above, left and right beside the rect, full width below) cover
        // everything outside the rect without overlapping, so the dim is even.
        canvas.drawRect(0, 0, w, f.top, maskPaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, maskPaint);
        canvas.drawRect(f.right, f.top, w, f.bottom, maskPaint);
        canvas.drawRect(0, f.bottom, w, h, maskPaint);
        // Each corner gets two arms one eighth of the side long, forming an L.
        int corner = f.width() / 8;
        canvas.drawLine(f.left, f.top, f.left + corner, f.top, borderPaint);
        canvas.drawLine(f.left, f.top, f.left, f.top + corner, borderPaint);
        canvas.drawLine(f.right, f.top, f.right - corner, f.top, borderPaint);
        canvas.drawLine(f.right, f.top, f.right, f.top + corner, borderPaint);
        canvas.drawLine(f.left, f.bottom, f.left + corner, f.bottom, borderPaint);
        canvas.drawLine(f.left, f.bottom, f.left, f.bottom - corner, borderPaint);
        canvas.drawLine(f.right, f.bottom, f.right - corner, f.bottom, borderPaint);
        canvas.drawLine(f.right, f.bottom, f.right, f.bottom - corner, borderPaint);
        if (scanning && bitmap != null) {
            // The laser spans the rect's width and keeps the bitmap's aspect ratio; Math.max(1,
            // ...) guards a zero-width bitmap.
            Rect dst = new Rect(f.left, laserY, f.right, laserY + bitmap.getHeight() * f.width() / Math.max(1, bitmap.getWidth()));
            canvas.drawBitmap(bitmap, null, dst, null);
            // Wraps to the top once the next step would push the laser's bottom past the rect's
            // bottom; the animation request then draws the next frame.
            laserY = laserY + LASER_STEP > f.bottom - dst.height() ? f.top : laserY + LASER_STEP;
            postInvalidateOnAnimation();
        }
    }
}
