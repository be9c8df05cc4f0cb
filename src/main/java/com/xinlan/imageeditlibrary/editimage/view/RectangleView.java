/*
 * Crop-selection overlay that draws a rectangle with a handle bitmap on each corner and lets
 * touches move the whole rectangle or drag one corner, kept inside imageRect. setRectangleRect or
 * setRatioCropRect must be called first to set the image bounds and an initial centered rectangle.
 * onTouchEvent picks a mode on ACTION_DOWN and applies later moves through translateCrop or
 * scaleCropController. draw recomputes the handle positions that the next touch hit-test uses. A
 * negative ratio means free cropping; otherwise corner drags keep width divided by height equal to
 * ratio.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.xinlan.imageeditlibrary.R;

/**
 * @description: 矩形选择框
 **/
public class RectangleView extends View {

    private Context mContext;

    private float oldx, oldy;

    /**
     * Side in pixels of each corner handle, and also the smallest crop width and height the drag
     * checks allow.
     */
    private int CIRCLE_WIDTH = 46;

    private static int STATUS_IDLE = 1;

    private static int STATUS_MOVE = 2;

    private static int STATUS_SCALE = 3;

    private int status = STATUS_IDLE;

    /**
     * Corner under the current drag: 1 left-top, 2 right-top, 3 left-bottom, 4 right-bottom, as
     * returned by isSeletedControllerCircle.
     */
    private int selectedControllerCicle;

    private Paint mRectanglePaint;

    public RectangleView(Context context) {
        super(context);
        init(context);
    }

    public RectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RectangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private RectF rectangleRect = new RectF();
    private RectF leftTopCircleRect;
    private RectF rightTopCircleRect;
    private RectF leftBottomRect;
    private RectF rightBottomRect;
    private Rect circleRect = new Rect();

    /**
     * imageRect is the bound the crop may not leave; tempRect snapshots the crop before a change
     * so it can be restored.
     */
    private RectF imageRect = new RectF();
    private RectF tempRect = new RectF();
    private Bitmap circleBit;

    //当前需要裁剪的比例 小于0为自由剪裁
    private float ratio = -1.0f;

    private void init(Context context) {
        mContext = context;
        mRectanglePaint = new Paint();

        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        mRectanglePaint.setStrokeWidth(strokeWidth);
        mRectanglePaint.setStyle(Paint.Style.STROKE);

        this.circleBit = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_rotate);
        // The source rect covers the whole handle bitmap, so it is scaled into each handle square.
        this.circleRect.set(0, 0, circleBit.getWidth(), circleBit.getHeight());

        // Placeholder bounds; draw repositions all four handles around the crop corners on each
        // frame.
        leftTopCircleRect = new RectF(0, 0, CIRCLE_WIDTH, CIRCLE_WIDTH);

        rightTopCircleRect = new RectF(leftTopCircleRect);

        leftBottomRect = new RectF(leftTopCircleRect);

        rightBottomRect = new RectF(leftTopCircleRect);
    }

    public void setRectangleRect(RectF rect) {
        if (null == rect) return;
        this.imageRect.set(rect);
        this.rectangleRect.set(rect);
        // Example: rect (0,0,400,200) becomes (100,50,300,150), half size around the same center.
        scaleRect(this.rectangleRect, 0.5f);
        invalidate();
    }

    public void setRatioCropRect(RectF rect, float ratio) {
        this.ratio = ratio;
        // A negative ratio falls back to the free-crop setup.
        if (ratio < 0) {
            this.setRectangleRect(rect);
            return;
        }

        this.imageRect.set(rect);
        this.rectangleRect.set(rect);

        //scale减剪裁为比例剪切
        float w;
        float h;
        final float centerW;
        final float centerH;

        // Example with rect (0,0,400,200) and ratio 1: h = 100 and w = 100, giving factors 0.25
        // and 0.5 and a crop of (150,50,250,150).
        if (rectangleRect.width() >= rectangleRect.height()) {
            h = rectangleRect.height() / 2f;
            w = h * ratio;
        } else {
            w = rect.width() / 2f;
            h = w / ratio;
        }

        // Turns the target size into scale factors relative to the full rect, as scaleRect
        // expects.
        centerW = w / rectangleRect.width();
        centerH = h / rectangleRect.height();
        scaleRect(this.rectangleRect, centerW, centerH);
        invalidate();
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Handles are laid out only once the view has a size; each is a CIRCLE_WIDTH square
        // centered on a crop corner, 23 px to each side for 46.
        if (width > 0 && height > 0) {  //draw rectangle
            canvas.drawRect(rectangleRect, mRectanglePaint);

            //draw corner bit
            int bitSizePadding = CIRCLE_WIDTH >> 1;
            //left top
            leftTopCircleRect.set(rectangleRect.left - bitSizePadding, rectangleRect.top - bitSizePadding, rectangleRect.left + bitSizePadding, rectangleRect.top + bitSizePadding);
            rightTopCircleRect.set(rectangleRect.right - bitSizePadding, rectangleRect.top - bitSizePadding, rectangleRect.right + bitSizePadding, rectangleRect.top + bitSizePadding);
            //left bottom
            leftBottomRect.set(rectangleRect.left - bitSizePadding, rectangleRect.bottom - bitSizePadding, rectangleRect.left + bitSizePadding, rectangleRect.bottom + bitSizePadding);
            //right bottom
            rightBottomRect.set(rectangleRect.right - bitSizePadding, rectangleRect.bottom - bitSizePadding, rectangleRect.right + bitSizePadding, rectangleRect.bottom + bitSizePadding);

            // These rects are also the hit areas onTouchEvent tests, so touches use the positions
            // from the last draw.
            canvas.drawBitmap(circleBit, circleRect, leftTopCircleRect, null);
            canvas.drawBitmap(circleBit, circleRect, rightTopCircleRect, null);
            canvas.drawBitmap(circleBit, circleRect, leftBottomRect, null);
            canvas.drawBitmap(circleBit, circleRect, rightBottomRect, null);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean flag = super.onTouchEvent(event);
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        // ACTION_MASK strips the pointer index bits so the switch compares the action alone.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Corner handles are tested before the rectangle body, so a touch inside both
                // starts a resize.
                int seletedController = isSeletedControllerCircle(x, y);
                if (seletedController > 0) {
                    selectedControllerCicle = seletedController;
                    status = STATUS_SCALE;
                    // Returning true on DOWN keeps the following MOVE and UP events coming here; a
                    // touch outside everything returns the result of super.onTouchEvent.
                    flag = true;
                } else if (rectangleRect.contains(x, y)) {
                    status = STATUS_MOVE;
                    flag = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (status == STATUS_SCALE) { //scale
                    scaleCropController(x, y);
                } else if (status == STATUS_MOVE) {
                    // Delta from the previous event, since oldx and oldy are updated on every
                    // event.
                    this.translateCrop(x - oldx, y - oldy);
                }
                break;
            case MotionEvent.ACTION_UP:
                status = STATUS_IDLE;
                break;
            case MotionEvent.ACTION_CANCEL:
                status = STATUS_IDLE;
                break;
        }

        // Updated on DOWN too, so the first MOVE measures from the touch-down point.
        oldx = x;//记录上一次移动
        oldy = y;
        return flag;
    }

    /**
     * 移动裁剪区域
     *
     * @param dx dx
     * @param dy dy
     */
    private void translateCrop(float dx, float dy) {
        tempRect.set(this.rectangleRect);

        // Moves first, then pushes back any side that left imageRect; with image left 0 and a new
        // left of -10, tmpDX is 10 and the crop shifts right by 10.
        translateRect(this.rectangleRect, dx, dy);
        float tmpDX = imageRect.left - rectangleRect.left;
        if (tmpDX > 0) {
            translateRect(this.rectangleRect, tmpDX, 0);
        }
        tmpDX = imageRect.right - rectangleRect.right;
        if (tmpDX < 0) {
            translateRect(this.rectangleRect, tmpDX, 0);
        }

        float tmpDY = imageRect.top - rectangleRect.top;
        if (tmpDY > 0) {
            translateRect(this.rectangleRect, 0, tmpDY);
        }
        tmpDY = imageRect.bottom - rectangleRect.bottom;
        if (tmpDY < 0) {
            translateRect(this.rectangleRect, 0, tmpDY);
        }

        invalidate();
    }

    /**
     * 移动区域
     *
     * @param rect
     * @param dx
     * @param dy
     */
    private static final void translateRect(RectF rect, float dx, float dy) {
        rect.left += dx;
        rect.right += dx;
        rect.top += dy;
        rect.bottom += dy;
    }

    /**
     * 缩放笔区域
     *
     * @param x
     * @param y
     */
    private void scaleCropController(float x, float y) {
        /**
         * 1左上  2右上  3左下 4右下
         */
        tempRect.set(this.rectangleRect);
        // The chosen corner jumps to the finger, and the other two edges stay where they were.
        switch (selectedControllerCicle) {
            case 1:
                this.rectangleRect.left = x;
                this.rectangleRect.top = y;
                break;
            case 2:
                this.rectangleRect.right = x;
                this.rectangleRect.top = y;
                break;
            case 3:
                this.rectangleRect.left = x;
                this.rectangleRect.bottom = y;
                break;
            case 4:
                this.rectangleRect.right = x;
                this.rectangleRect.bottom = y;
                break;
        }

        // Free mode fixes size and bounds edge by edge; ratio mode rebuilds the height from the
        // width and rejects the whole move if any check fails.
        if (ratio < 0) {
            validateCropRect();
            invalidate();
        } else {
            //校验
            switch (selectedControllerCicle) {
                // Top handles keep the top edge and move the bottom: ratio 2, width 200 and top 50
                // give bottom 150.
                case 1:
                case 2:
                    //按宽度和比例调整底边
                    rectangleRect.bottom = (rectangleRect.right - rectangleRect.left) / ratio + rectangleRect.top;
                    break;
                // Bottom handles keep the bottom edge and move the top instead.
                case 3:
                case 4:
                    //按宽度和比例调整顶边
                    rectangleRect.top = rectangleRect.bottom - (rectangleRect.right - rectangleRect.left) / ratio;
            }

            // Any edge outside imageRect, or a side under CIRCLE_WIDTH, restores the snapshot
            // taken before this move, so the crop keeps its last valid shape.
            if (rectangleRect.left < imageRect.left ||
                    rectangleRect.right > imageRect.right ||
                    rectangleRect.top < imageRect.top ||
                    rectangleRect.bottom > imageRect.bottom ||
                    rectangleRect.width() < CIRCLE_WIDTH ||
                    rectangleRect.height() < CIRCLE_WIDTH) {
                rectangleRect.set(tempRect);
            }
            invalidate();
        }
    }

    /**
     * validate rectangle
     */
    private void validateCropRect() {
        // An axis that got too small goes back to the snapshot on that axis only; each edge is
        // then clamped to imageRect separately.
        if (rectangleRect.width() < CIRCLE_WIDTH) {
            rectangleRect.left = tempRect.left;
            rectangleRect.right = tempRect.right;
        }
        if (rectangleRect.height() < CIRCLE_WIDTH) {
            rectangleRect.top = tempRect.top;
            rectangleRect.bottom = tempRect.bottom;
        }

        if (rectangleRect.left < imageRect.left) {
            rectangleRect.left = imageRect.left;
        }
        if (rectangleRect.right > imageRect.right) {
            rectangleRect.right = imageRect.right;
        }
        if (rectangleRect.top < imageRect.top) {
            rectangleRect.top = imageRect.top;
        }
        if (rectangleRect.bottom > imageRect.bottom) {
            rectangleRect.bottom = imageRect.bottom;
        }
    }

    /**
     * check touch circle 1left-top 2right-top 3left-bottom 4right-bottom
     *
     * @param x
     * @param y
     * @return
     */
    private int isSeletedControllerCircle(float x, float y) {
        if (leftTopCircleRect.contains(x, y))
            return 1;
        if (rightTopCircleRect.contains(x, y))
            return 2;
        if (leftBottomRect.contains(x, y))
            return 3;
        if (rightBottomRect.contains(x, y))
            return 4;
        // -1 means no handle was hit; the caller treats any value above 0 as a hit.
        return -1;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public RectF getRectangleRect() {
        // A copy, so callers cannot change the internal rect.
        return new RectF(this.rectangleRect);
    }

    //x y scale
    private static void scaleRect(RectF rect, float sx, float sy) {
        float w = rect.width();
        float h = rect.height();

        // Each offset is half the size change, so the rect grows or shrinks around its center; a
        // factor below 1 gives a negative offset that pulls the edges inward.
        float scaleWOffset = (w * sx - w) / 2;
        float scaleHOffset = (h * sy - h) / 2;
        rect.left -= scaleWOffset;
        rect.top -= scaleHOffset;
        rect.right += scaleWOffset;
        rect.bottom += scaleHOffset;
    }

    //x y scale
    private static void scaleRect(RectF rect, float s) {
        scaleRect(rect, s, s);
    }

    public float getRatio() {
        return ratio;
    }

    /**
     * Only stores the ratio; the current rectangle is not reshaped until the next corner drag.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
