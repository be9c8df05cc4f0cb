/*
 * Resolves theme attribute ids to the resource ids the context's theme assigns, giving 0 for each
 * attribute that is unset or holds a literal value.
 */
package com.rentedex.a9common.skinlibrary.util;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * 根据主题属性获取对应的资源ID
 */
public class SkinThemeUitls {

    public static int[] getThemeResid(Context context,int[] attr){
        int[] ints = new int[attr.length];
        TypedArray typedArray = context.obtainStyledAttributes(attr);
        for (int i = 0; i < typedArray.length(); i++) {
            ints[i] = typedArray.getResourceId(i,0);
        }
        typedArray.recycle();
        return ints;
    }

}
