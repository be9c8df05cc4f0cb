/*
 * Records, for each inflated view, which skinnable attributes point at resource ids, and
 * re-applies them when the skin changes. loadView is called once per view with its XML
 * AttributeSet. It first takes ids from the view's style= attribute, then from the XML attributes
 * themselves, and an XML attribute replaces a style entry of the same name. A view with at least
 * one id is skinned at once and kept in views, and applySkin later walks that list in insertion
 * order.
 */
package com.rentedex.a9common.skinlibrary;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.rentedex.a9common.skinlibrary.util.SkinThemeUitls;
import com.rentedex.a9common.skinlibrary.view.SkinAttrParms;
import com.rentedex.a9common.skinlibrary.view.SkinView;

import java.util.ArrayList;
import java.util.List;

public class SkinAttribute {

    //需要更改的属性集合 background src textColor drawableLeft ...
    public static final List<String> list = new ArrayList<String>();

    static {
        // Only the XML pass filters by these names; the style pass reads its own fixed array,
        // which has no tint entry.
        list.add("background");
        list.add("src");
        list.add("textColor");
        list.add("textColorHint");
        list.add("drawableLeft");
        list.add("drawableTop");
        list.add("drawableRight");
        list.add("drawableBottom");
        list.add("drawableStart");
        list.add("drawableEnd");
        list.add("divider");
        list.add("text");
        list.add("hint");
        list.add("tint");
    }

    //需要换肤的View集合
    public final ArrayList<SkinView> views = new ArrayList<>();

    /**
     * 设置皮肤 更换换肤包 资源
     */
    public void applySkin() {
        // Each SkinView re-resolves the ids it recorded against the current skin; nothing is ever
        // removed, so every tracked view stays referenced by this object.
        for (SkinView view : views) {
            view.applySkin();
        }
    }

    /**
     * 将变化属性和View添加到集合
     * @param view        要更换的View
     * @param attributeSet 属性集合
     */
    public void loadView(View view, AttributeSet attributeSet) {
        // Style entries are added before XML entries on purpose, so the later removeIf lets XML
        // values win.
        List<SkinAttrParms> mSkinAttrParms = new ArrayList<>();
        //1. 获取style中的属性
        int style =  attributeSet.getStyleAttribute();

        // getStyleAttribute gives 0 when the tag has no style= attribute, and the theme lookup is
        // skipped then.
        if (style!=0) {
            // The TypedArray indices follow this array's order (0 textColor through 12 src), and
            // the reads below use those indices, so reordering the array means renumbering every
            // read.
            TypedArray styleTypedArray = view.getContext().getTheme().obtainStyledAttributes(attributeSet.getStyleAttribute(), new int[]{
                    android.R.attr.textColor,
                    android.R.attr.textColorHint,
                    android.R.attr.background,
                    android.R.attr.divider,
                    android.R.attr.drawableLeft,
                    android.R.attr.drawableRight,
                    android.R.attr.drawableTop,
                    android.R.attr.drawableBottom,
                    android.R.attr.drawableStart,
                    android.R.attr.drawableEnd,
                    android.R.attr.text,
                    android.R.attr.hint,
                    android.R.attr.src,
            });
            // getResourceId(i, 0) gives 0 when the style does not set the attribute or sets a
            // literal, so only references are kept; for example a style with textColor @color/x
            // adds ("textColor", id of x).
            int textColorId = styleTypedArray.getResourceId(0, 0);
            if (textColorId != 0) {
                mSkinAttrParms.add(new SkinAttrParms("textColor", textColorId));
            }
            int textColorHintId = styleTypedArray.getResourceId(1, 0);
            if (textColorHintId != 0) {
                mSkinAttrParms.add(new SkinAttrParms("textColorHint", textColorHintId));
            }
            int backgroundId = styleTypedArray.getResourceId(2, 0);
            if (backgroundId != 0) {
                mSkinAttrParms.add(new SkinAttrParms("background", backgroundId));
            }
            int dividerId = styleTypedArray.getResourceId(3, 0);
            if (dividerId != 0) {
                mSkinAttrParms.add(new SkinAttrParms("divider", dividerId));
            }
            int drawableLeftId = styleTypedArray.getResourceId(4, 0);
            if (drawableLeftId != 0) {
                mSkinAttrParms.add(new SkinAttrParms("drawableLeft", drawableLeftId));
            }
            int drawableRightId = styleTypedArray.getResourceId(5, 0);
            if (drawableRightId != 0) {
                mSkinAttrParms.add(new SkinAttrParms("drawableRight", drawableRightId));
            }
            int drawableTopId = styleTypedArray.getResourceId(6, 0);
            if (drawableTopId != 0) {
                mSkinAttrParms.add(new SkinAttrParms("drawableTop", drawableTopId));
            }
            int drawableBottomId = styleTypedArray.getResourceId(7, 0);
            if (drawableBottomId != 0) {
                mSkinAttrParms.add(new SkinAttrParms("drawableBottom", drawableBottomId));
            }
            int drawableStartId = styleTypedArray.getResourceId(8, 0);
            if (drawableStartId != 0) {
                mSkinAttrParms.add(new SkinAttrParms("drawableStart", drawableStartId));
            }
            int drawableEndId = styleTypedArray.getResourceId(9, 0);
            if (drawableEndId != 0) {
                mSkinAttrParms.add(new SkinAttrParms("drawableEnd", drawableEndId));
            }
            int textId = styleTypedArray.getResourceId(10, 0);
            if (textId != 0) {
                mSkinAttrParms.add(new SkinAttrParms("text", textId));
            }
            int hintId = styleTypedArray.getResourceId(11, 0);
            if (hintId != 0) {
                mSkinAttrParms.add(new SkinAttrParms("hint", hintId));
            }
            int srcId = styleTypedArray.getResourceId(12, 0);
            if (srcId != 0) {
                mSkinAttrParms.add(new SkinAttrParms("src", srcId));
            }

            // Recycling returns the array to the framework and must follow all reads.
            styleTypedArray.recycle();
        }

        //遍历属性，找到需要更改的属性的val属性ID

        for (int i = 0, lent = attributeSet.getAttributeCount(); i < lent; i++) {
            String attributeName = attributeSet.getAttributeName(i);

            // Attributes outside the static list, for example layout_width, are ignored.
            if (list.contains(attributeName)) {

                int attributeResourceId = 0;
                // Compiled layouts report references as "@<id>" and theme attributes as "?<id>".
                String attributeValue = attributeSet.getAttributeValue(i);
                //获取跟随主题的颜色ID Ex:   ?2130903168
                if (!attributeValue.startsWith("#")) {


                    try {
                        // For "?2130903168" the number is taken as an attribute id, and the
                        // current theme maps it to the resource it holds, or 0 if unset.
                        if (attributeValue.startsWith("?")) {
                            int themeResourceId = Integer.parseInt(attributeValue.substring(1));
                            attributeResourceId = SkinThemeUitls.getThemeResid(view.getContext(), new int[]{themeResourceId})[0];
                        } else {
                            // The first character is dropped and the rest parsed as an id; if that
                            // throws, the exception is swallowed and the id stays 0, so the
                            // attribute is skipped.
                            attributeResourceId = Integer.parseInt(attributeValue.substring(1));
                        }
                    } catch (Exception ignored) {
                    }
                    if (attributeResourceId != 0) {
                        //将相同的属性找出来，并移除
                        mSkinAttrParms.removeIf(obj -> obj.getAttrName().equals(attributeName));
                        mSkinAttrParms.add(new SkinAttrParms(attributeName, attributeResourceId));
                    }
                }
            }
        }

        // Views without any skinnable resource id are not tracked, so skin changes never touch
        // them.
        if (!mSkinAttrParms.isEmpty()) {
            SkinView skinView = new SkinView(view, mSkinAttrParms);
            // The current skin is applied right away, so a view inflated after a switch already
            // shows that skin.
            skinView.applySkin();
            views.add(skinView);
        }
    }
}
