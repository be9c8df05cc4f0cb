/*
 * The screen's only code is getPadFragment, which returns a new CustomEmojiSettingFragment on
 * every call for the PadBaseActivity base.
 */
package com.rentedex.imageselector;

import androidx.annotation.NonNull;

import com.rentedex.a9common.PadBaseActivity;
import com.rentedex.a9common.PadBaseFragment;

public final class CustomEmojiSettingActivity extends PadBaseActivity {
    @NonNull
    @Override
    public PadBaseFragment getPadFragment() {
        return new CustomEmojiSettingFragment();
    }
}
