/*
 * Bottom-sheet dialog that opens expanded on every start, with dragging disabled and a 600 px peek
 * height. It can also swallow the back key. mBehavior is null until onStart runs, so setPeekHeight
 * does nothing before then. Each start resets the peek height to 600.
 */
package com.rentedex.collie.view.view

import android.content.Context
import android.util.Log
import android.view.KeyEvent
import android.view.View

import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

open class CustomBottomDialog : BottomSheetDialog {
    var mBehavior: BottomSheetBehavior<*>? = null

    /**
     * 为 false 时拦截返回键，不关闭弹窗
     */
    var canKeyBack: Boolean = true

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    override fun onStart() {
        super.onStart()
        // The !! throws if the dialog's content has no bottom-sheet container.
        val bottomSheet: View = findViewById(R.id.design_bottom_sheet)!!
        mBehavior = BottomSheetBehavior.from(bottomSheet)
        mBehavior?.let {
            it.state = BottomSheetBehavior.STATE_EXPANDED
            it.isDraggable = false
            // 设置自定义高度
            it.peekHeight = 600
            // The callback dismisses the dialog whenever the sheet reaches the expanded or
            // collapsed state.
            it.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    Log.e("#####", "newState:$newState")
                    if (newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        dismiss()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }

            })
        }
    }

    fun setPeekHeight(height: Int) {
        mBehavior?.let { it.peekHeight = height }
    }

    /**
     * Keys other than back always go to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (canKeyBack) return super.onKeyDown(keyCode, event)
                return true
            }

            else -> return super.onKeyDown(keyCode, event)
        }

    }
}
