/*
 * Text sticker item that keeps the text, fill type and text color it was rendered from next to the
 * bitmap held by StickerItem, so the sticker can be opened again for editing. init sets these for
 * a new sticker. updateContent replaces them together with the image, which it passes to
 * upDateImage.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

/**
 * 扩展字体贴图，增加几个新参数
 * item
 */
public class StickerFontItem extends StickerItem {

    String mText;
    int mFillType;
    int mTextColor;//颜色

    public StickerFontItem(Context context) {
        super(context);
    }

    public void init(Bitmap srcBmp,View mDeleteBitmap,String text,int type,int textColor){
        super.init(srcBmp,mDeleteBitmap);
        mText = text;
        mFillType = type;
        mTextColor = textColor;
    }

    public String getText() {
        return mText;
    }

    public void setText(String mText) {
        this.mText = mText;
    }

    public int getFillType() {
        return mFillType;
    }

    public void setFillType(int mType) {
        this.mFillType = mType;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
    }

    /**
     * Unlike init, this keeps the existing item and hands the new image to upDateImage before
     * overwriting the three text fields.
     */
    public void updateContent(Bitmap srcBmp, View mDeleteBitmap,String text,int type,int textColor){
        upDateImage(srcBmp, mDeleteBitmap);
        mText = text;
        mFillType = type;
        mTextColor = textColor;
    }
}
