/*
 * Provides process-wide resource lookup that answers from the loaded skin when one is set and from
 * the app's own Resources otherwise. init must run first, or getInstance returns null. applySkin
 * swaps the skin in or out, and each getter checks it on every call. baseResources is fixed when
 * the instance is constructed.
 */
package com.rentedex.a9common.skinlibrary.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.rentedex.a9common.skinlibrary.SkinManager;
import com.rentedex.a9common.skinlibrary.skins.SkinResource;

/**
 * 通过读取换肤包里的资源
 * 如果皮肤包存在，则返回皮肤包里的资源
 */
public class SkinResourcess {
    public SkinResource skinResource;
    public final Resources baseResources;
    public static SkinResourcess instance;

    public static SkinResourcess getInstance() {
        return instance;
    }

    public static void init(Context context) {
        // Only the first init creates the instance; later calls, even with other contexts, change
        // nothing.
        synchronized (SkinManager.class) {
            if (instance == null) {
                instance = new SkinResourcess(context);
            }
        }
    }


    public SkinResourcess(Context context) {
        //原始应用资源
        Resources resources = context.getResources();

        // If the context already returns a SkinResource wrapper, it is unwrapped so that the base
        // stays the app's original resources rather than a skin.
        if (resources instanceof SkinResource) {
            baseResources = ((SkinResource) resources).getResources();
        } else {
            baseResources = context.getResources();
        }
    }

    /**
     * Passing null sends every getter back to the base resources.
     */
    public void applySkin(SkinResource skinResource) {
        this.skinResource = skinResource;
    }


    /**
     * 根据资源ID获取背景
     *
     * @param id 资源id
     * @return 背景对象
     */
    public Object getBackground(int id) {
        //根据资源ID获取资源类型
        String typeName = baseResources.getResourceTypeName(id);
        // The type is looked up in the base resources, so the id must exist in the app. A @color
        // id yields a boxed Integer, and any other id yields a Drawable, so callers must check
        // which one they got.
        if (typeName.equals("color")) {
            //颜色
            return getColor(id);
        }
        //drawable或mipmap
        return getDrawable(id);
    }


    public int getColor(int id) {
        // The skin is asked with the app's own id; matching that id to the skin's resource is left
        // to SkinResource.
        if (skinResource != null) {
            return skinResource.getColor(id);
        }
        return baseResources.getColor(id);
    }

    public ColorStateList getColorStateList(int id) {
        if (skinResource != null) {
            return skinResource.getColorStateList(id);
        }
        return baseResources.getColorStateList(id);
    }

    public Drawable getDrawable(int id) {
        if (skinResource != null) {
            return skinResource.getDrawable(id);
        }
        return baseResources.getDrawable(id);
    }

    /**
     * 获取String
     */
    public String getString(int id) {
        if (skinResource != null) {
            return skinResource.getString(id);
        }
        return baseResources.getString(id);
    }
}
