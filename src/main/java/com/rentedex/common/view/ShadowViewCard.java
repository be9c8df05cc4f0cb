/*
 * Frame layout that paints a blurred shadow around its children on a rounded rectangle. Sizes,
 * colour, offsets, blur and corner radius come from ShadowViewCard XML attributes, with defaults
 * when absent. The four shadow sizes become the view's padding, and dispatchDraw draws the
 * shadowed rectangle inside that padding before the children are drawn over it.
 */
package com.rentedex.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.rentedex.common.R;
import com.rentedex.common.android.AndroidKt;

public class ShadowViewCard extends FrameLayout {
    /**
     * Defaults for sizes and offsets are in dp and converted with dpToPx in initView.
     */
    private static final int DEFAULT_VALUE_SHADOW_LEFT_HEIGHT = 5;
    private static final int DEFAULT_VALUE_SHADOW_TOP_HEIGHT = 5;
    private static final int DEFAULT_VALUE_SHADOW_RIGHT_HEIGHT = 5;
    private static final int DEFAULT_VALUE_SHADOW_BOTTOM_HEIGHT = 5;
    private static final int DEFAULT_VALUE_SHADOW_OFFSET_Y = 0;
    private static final int DEFAULT_VALUE_SHADOW_OFFSET_X = 1;
    /**
     * Blur radius, read as a plain integer and passed to setShadowLayer without conversion.
     */
    private static final int DEFAULT_VALUE_SHADOW_RADIUS = 10;
    private static final int DEFAULT_VALUE_SHADOW_COLOR = R.color.shadow_default_color;
    /**
     * Corner radius default, used as pixels since it skips dpToPx.
     */
    private static final int DEFAULT_VALUE_SHADOW_ROUND = 0;
    private int shadowLeftHeight;
    private int shadowTopHeight;
    private int shadowRightHeight;
    private int shadowBottomHeight;
    private int shadowColor;
    private int shadowOffsetY;
    private int shadowOffsetX;
    private int shadowRadius;
    private int shadowRound;

    public ShadowViewCard(Context context) {
        this(context, null);
    }

    public ShadowViewCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowViewCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowViewCard);
        shadowRound = typedArray.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowRound, DEFAULT_VALUE_SHADOW_ROUND);
        shadowColor = typedArray.getColor(R.styleable.ShadowViewCard_shadowColor, getResources().getColor(DEFAULT_VALUE_SHADOW_COLOR));
        shadowTopHeight = typedArray.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowTopHeight, AndroidKt.dpToPx(DEFAULT_VALUE_SHADOW_TOP_HEIGHT));
        shadowRightHeight = typedArray.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowRightHeight, AndroidKt.dpToPx(DEFAULT_VALUE_SHADOW_RIGHT_HEIGHT));
        shadowLeftHeight = typedArray.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowLeftHeight, AndroidKt.dpToPx(DEFAULT_VALUE_SHADOW_LEFT_HEIGHT));
        shadowBottomHeight = typedArray.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowBottomHeight, AndroidKt.dpToPx(DEFAULT_VALUE_SHADOW_BOTTOM_HEIGHT));
        shadowOffsetY = typedArray.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowOffsetY, AndroidKt.dpToPx(DEFAULT_VALUE_SHADOW_OFFSET_Y));
        shadowOffsetX = typedArray.getDimensionPixelSize(R.styleable.ShadowViewCard_shadowOffsetX, AndroidKt.dpToPx(DEFAULT_VALUE_SHADOW_OFFSET_X));
        shadowRadius = typedArray.getInteger(R.styleable.ShadowViewCard_shadowRadius, DEFAULT_VALUE_SHADOW_RADIUS);
        typedArray.recycle();

        // Padding equals the shadow sizes so children are inset and the band around them is left
        // for the shadow. Example at density 2 with defaults: 10px each side, and a 100 by 60 view
        // gets the rectangle (10, 10, 90, 50).
        setPadding(shadowLeftHeight, shadowTopHeight, shadowRightHeight, shadowBottomHeight);
        // Shadow layers on shapes other than text are drawn only in software on many API levels,
        // so the view uses a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        Paint paint = new Paint();
        // The fill colour is transparent, so the rectangle itself adds no colour over the
        // children's area.
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        float left = shadowLeftHeight;
        float top = shadowTopHeight;
        float right = getWidth() - shadowRightHeight;
        float bottom = getHeight() - shadowBottomHeight;
        // Default offsets shift the shadow 1dp right and not at all down.
        paint.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, shadowColor);
        // Drawing before super.dispatchDraw places the children on top of the shadow.
        canvas.drawRoundRect(new RectF(left, top, right, bottom), shadowRound, shadowRound, paint);

        canvas.save();
        super.dispatchDraw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
