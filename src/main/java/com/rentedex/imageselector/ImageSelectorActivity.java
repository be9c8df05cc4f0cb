/*
 * Outermost activity of the photo picker. getPadFragment gives a new ImageSelectorFragment, and
 * onCreate, after the base setup, asks OrientationControl for "portrait-primary" orientation
 * unless AndroidKt.isPad reports a tablet, so tablets skip the lock.
 */
package com.rentedex.imageselector;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentedex.a9common.PadBaseActivity;
import com.rentedex.a9common.PadBaseFragment;
import com.rentedex.a9common.utils.OrientationControl;
import com.rentedex.common.android.AndroidKt;

/**
 * 照片选择最外层
 */
public final class ImageSelectorActivity extends PadBaseActivity {
    @NonNull
    @Override
    public PadBaseFragment getPadFragment() {
        return new ImageSelectorFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //手机竖屏
        if (!AndroidKt.isPad(this))
            OrientationControl.INSTANCE.routeScreenOrientation(this, "portrait-primary");

    }
}
