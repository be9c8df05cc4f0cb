/*
 * Edit box for text stickers that shows its text either on a tinted filled background or, with no
 * fill, as plain colored text. setColor and setFillType both go through resetColor, which picks
 * the text color and background from the current pair, so they may be called in either order. With
 * no fill and the dark color, onDraw paints the text twice to give it a white outline.
 * drawToBitmap turns that outline off through needChange while it renders the view into a new
 * bitmap.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.xinlan.imageeditlibrary.R;

import java.lang.reflect.Field;

/**
 * 可设置填充背景的文字贴图编辑框
 */
public class StickerEditView extends AppCompatEditText{
    /**
     * Fixed 600 by 800 buffer created in init; drawBG paints its filled rect onto this buffer
     * through mBGCanvas, not onto the view.
     */
    private Bitmap mDrawBit; //用于当做bitmap缓冲的bitmap
    private Canvas mBGCanvas = null;
    private int mColor,mFillType;
    /**
     * Text length drawBG last measured; a later call with the same length returns before drawing.
     */
    private int mSize = 0;
    Rect mRect = new Rect();
    /**
     * Replaced in init by the color_select_black resource, so this parsed value only holds until
     * construction finishes.
     */
    private int colorBlack = Color.parseColor("#3F3F3F");

    private Paint mTextPaint;
    private Paint mBGPaint = new Paint();

    /**
     * The outline pass in onDraw runs only while this is true; drawToBitmap clears it for the
     * length of its draw call.
     */
    boolean needChange = true;

    public StickerEditView(Context context) {
        super(context);
        init(context);
    }

    public StickerEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickerEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mBGPaint.setAntiAlias(true);
        mBGPaint.setColor(Color.RED);

        mDrawBit = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        mBGCanvas = new Canvas(mDrawBit);

        // getPaint returns the paint TextView draws with, so the style changes made on mTextPaint
        // in onDraw change how super.onDraw renders.
        mTextPaint = getPaint();
        mTextPaint.setAntiAlias(true);

        colorBlack = ContextCompat.getColor(getContext(), R.color.color_select_black);
    }


    public Bitmap drawToBitmap(Bitmap.Config config) {
        // Sized to the current layout, so the view must already be measured; a zero width or
        // height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), config);
        Canvas c = new Canvas(b);
        needChange = false;
        this.draw(c);
        needChange = true;
        return b;
    }

    /**
     * With no fill and the dark color, the text is first drawn as a white, 2-pixel, fake-bold
     * stroke. Color, style and boldness are then reset, and the last super.onDraw fills the dark
     * text over it, which leaves a white outline. In every other case only the normal draw runs.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //无背景模式(mFillType == 0) 且 颜色为黑色时 
        if(mFillType == 0 && mColor == colorBlack && needChange){
            //转换字体颜色为白色
            setTextColorUseReflection(Color.WHITE);
            //描边
            mTextPaint.setStrokeWidth(2);
            mTextPaint.setStyle(Paint.Style.STROKE);
            mTextPaint.setFakeBoldText(true);
            // The resets that follow must come before the final super.onDraw, or the fill pass
            // would also be drawn as a white stroke.
            super.onDraw(canvas);

            setTextColorUseReflection(colorBlack);//还原
            mTextPaint.setStrokeWidth(0);
            mTextPaint.setStyle(Paint.Style.FILL);
            mTextPaint.setFakeBoldText(false);//还原
        }
        super.onDraw(canvas);
    }

    /**
     * Writes the color straight into TextView's mCurTextColor field instead of calling
     * setTextColor, then sets it on the paint as well. If the field is missing or can't be
     * written, the error is only printed and the paint color is still set.
     */
    private void setTextColorUseReflection(int color) {
        try {
            Field field = TextView.class.getDeclaredField("mCurTextColor");
            field.setAccessible(true);
            field.set(this,color);
            field.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        mTextPaint.setColor(color);
    }

    /**
     * Counts wrapped lines with repeated breakText calls over the width inside the padding. It
     * then fills a rect as wide as the whole unwrapped text and mRect.height() tall per line. For
     * example, ten characters with six fitting per line break at 6 and then 10, so lineCount is 2
     * and mSize becomes 10.
     */
    private void drawBG(Canvas canvas){
        String str = getText()==null ?"":getText().toString();

        if(str.length() == mSize || str.length() == 0){
            return;
        }


        Paint paint = getPaint();
        int position=0, lineCount =0;
        float widths[] = new float[2];
        do {
            int tempPos = position+paint.breakText(str,position,str.length(), true,getWidth()-getPaddingLeft()-getPaddingRight(), widths);
            lineCount ++;
            if(tempPos >= str.length()){
                position = tempPos;
                break;
            }
            position = tempPos;
        }while (true);

        mSize = position;

        float getBGXStart = 0;
        float getBGYStart = 0;
        float getBGXEnd =   paint.measureText(str);
        float getBGYEnd =   mRect.height() * lineCount;

        mBGCanvas.drawRect(getBGXStart, getBGYStart, getBGXEnd, getBGYEnd, mBGPaint);
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int mColor) {
        this.mColor = mColor;
        resetColor();
    }

    public int getFillType() {
        return mFillType;
    }

    public void setFillType(int mFillType) {
        this.mFillType = mFillType;
        resetColor();
    }

    /**
     * Fill type 1 shows white text, or black text when the fill color is white, on the
     * a9_button_bg drawable tinted with mColor by SRC_IN. Any other fill type shows mColor text
     * with no background.
     */
    private void resetColor() {
        if (mFillType == 1) {
            setTextColor(ColorStateList.valueOf(mColor == Color.WHITE ? Color.BLACK : Color.WHITE));
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.a9_button_bg);
            drawable.setColorFilter(mColor, PorterDuff.Mode.SRC_IN);
            setBackground(drawable);
        }else {
            setTextColor(ColorStateList.valueOf(mColor));
            setBackground(null);
        }
    }
}
