/*
 * Preview screen host whose only code is getPadFragment, creating a fresh
 * ImageSelectorPreviewFragment on each call.
 */
package com.rentedex.imageselector;

import androidx.annotation.NonNull;

import com.rentedex.a9common.PadBaseActivity;
import com.rentedex.a9common.PadBaseFragment;

public final class ImageSelectorPreviewActivity extends PadBaseActivity {
    @NonNull
    @Override
    public PadBaseFragment getPadFragment() {
        return new ImageSelectorPreviewFragment();
    }
}
