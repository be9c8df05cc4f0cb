/*
 * Shows or hides the soft keyboard for a view through the system InputMethodManager.
 */
package com.xinlan.imageeditlibrary.editimage.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for a view.
 */
public class SoftKeyBoardUtil {

    public static void showSoftKeyBoard(View view) {
        // The view is made focusable, in touch mode too, before requestFocus, since a view that
        // cannot take focus cannot receive the keyboard.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request the system may decline; a null manager skips the call.
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hintSoftKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Focus is cleared after the keyboard is hidden.
        view.clearFocus();
    }
}
