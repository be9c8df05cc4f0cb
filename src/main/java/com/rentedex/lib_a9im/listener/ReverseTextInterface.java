/*
 * Callback switching text colour based on the boolean isSystemTime.
 */
package com.rentedex.lib_a9im.listener;

/**
 * 头像文字彩色逆显
 */
public interface ReverseTextInterface {
    void switchTextColor(boolean isSystemTime);
}
