/*
 * Declares the single callback onFragmentSlideBack, which implementing classes must supply.
 */
package com.rentedex.common.android;

public interface SingleActivitySlideFragmentInstance {
    void onFragmentSlideBack();
}
