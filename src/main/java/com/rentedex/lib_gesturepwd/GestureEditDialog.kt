/*
 * Runs a full-screen dialog in which the user draws a gesture pattern twice to set it. The gesture
 * view sends each finished pattern to one callback. That callback rejects patterns shorter than
 * four, stores the first valid one in mFirstPassword and shows it on the lock indicator, then
 * compares the next one against it. A match calls success and a mismatch shows a shaking error.
 * mIsFirstInput decides whether back closes the dialog at once or asks first. Showing the dialog,
 * and configuration changes on an EventActivity, schedule a landscape-only scroll below the
 * indicator.
 */
package com.rentedex.lib_gesturepwd

import android.app.Activity
import android.app.Dialog
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.BtnInfo
import com.rentedex.common.utils.ordereddialog.OrderedDialog
import com.rentedex.common.utils.setStatusBarTextStyleByColor
import com.rentedex.lib_titlebar.TitledLinearLayout
import com.rentedex.lib_view_style.view.dialog.ModalDialog

/**
 * With showBack false, the dialog also cannot be cancelled by back or an outside touch. A non-null
 * skip shows the passBy button, which runs the button's action and then dismisses.
 */
internal class GestureEditDialog constructor(
    activity: Activity,
    private val showBack: Boolean = true,
    private val skip: BtnInfo? = null,
    private val cancel: (() -> Unit)? = null,
    private val success: (dialog: Dialog, pwd: String) -> Unit
) : OrderedDialog(activity, R.style.style_gesture_dialog) {

    /**
     * Stays true until a first valid pattern is accepted. Invalid patterns return before it is
     * reset, so they leave the dialog at the first step.
     */
    private var mIsFirstInput = true
    private var mFirstPassword: String? = null
    private lateinit var imgBack: ImageView
    private lateinit var passBy: TextView
    private lateinit var mTextTip: TextView
    private lateinit var mLockIndicator: LockIndicator
    private lateinit var mGestureContentView: GestureContentView
    private var scrollView: ScrollView? = null


    init {
        if (!showBack) {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        setOwnerActivity(activity)
        // The layout must be set before setUpViews, because every findViewById there reads from
        // it.
        setContentView(LayoutInflater.from(activity).inflate(R.layout.activity_gesture_edit, null))
        setUpViews()
        (activity as? EventActivity)?.doOnConfigurationChanged(false) {
            delayScrollToGestureView(100)
        }
        setFullScreen()
        // Runs after setFullScreen so the status bar text style is set on the window in its final
        // mode.
        window?.setStatusBarTextStyleByColor(activity.resources.getColor(R.color.white_bg))
    }

    private fun delayScrollToGestureView(time: Long) {
        // The scroll is posted with a delay so that it runs after the new layout has been
        // measured.
        Handler(Looper.getMainLooper())
            .postDelayed({
                ownerActivity?.resources?.configuration?.let {
                    if (it.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // The target is the indicator's height plus 130.dpToPx(). This keeps the
                        // drawing area in view when landscape leaves too little height.
                        scrollView?.smoothScrollTo(
                            0,
                            mLockIndicator.height + 130.dpToPx()
                        )
                    }
                }
            }, time)
    }

    /**
     * @param inputCode 输入的代码
     * @return 非空且长度不少于4时合法
     */
    private fun isInputPassValidate(inputCode: String): Boolean =
        inputCode.isNotEmpty() && inputCode.length >= 4

    /**
     * Before any valid pattern, back closes and calls cancel directly. After one, a confirmation
     * is shown first, and only its positive action dismisses and calls cancel. ownerActivity!!
     * relies on setOwnerActivity in init.
     */
    private fun onBack() {
        if (mIsFirstInput) {
            dismiss()
            cancel?.invoke()
        } else {
            ModalDialog(
                ownerActivity!!,
                context.getString(
                    R.string.gesture_lock_cancel_edit
                ),
                positive = ModalDialog.Action { dialog ->
                    dismiss()
                    cancel?.invoke()
                }
            )
                .show()
        }
    }

    private fun setUpViews() {
        passBy = findViewById(R.id.passBy)
        imgBack = findViewById(R.id.img_back)
        imgBack.setColorFilter(
            context.resources.getColor(
                TitledLinearLayout.titleDefColorRes
            )
        )

        if (showBack) {
            imgBack.visibility = View.VISIBLE
        } else {
            imgBack.visibility = View.INVISIBLE
        }
        skip?.let { btn ->
            passBy.visibility = View.VISIBLE
            btn.text?.let { passBy.text = it }
            btn.color?.let { passBy.setTextColor(it) }
            // throttleFirstClick guards against double taps running the skip action twice.
            passBy.throttleFirstClick {
                btn.action(this)
                dismiss()
            }
        } ?: run {
            passBy.visibility = View.INVISIBLE
        }
        imgBack.throttleFirstClick {
            onBack()
        }
        mLockIndicator = findViewById(R.id.lock_indicator)
        mTextTip = findViewById(R.id.text_tip)
        val container:FrameLayout=findViewById(R.id.gesture_container)
        scrollView = findViewById(R.id.ges_scroll_view)
        mGestureContentView = GestureContentView(
            context,
            object : GestureDrawLine.GestureCallBack {
                override fun onGestureCodeInput(inputCode: String) {
                    // Branches are checked in order: length first, then the first entry, then the
                    // comparison with the stored pattern.
                    when {
                        !isInputPassValidate(inputCode) -> {
                            mTextTip.setTextColor(getColorSafety(context, R.color.gray_16))
                            mTextTip.text = context.getString(R.string.set_gesture_tip)
                            mGestureContentView.clearDrawLineState(0L)
                            return
                        }
                        mIsFirstInput -> {
                            mFirstPassword = inputCode
                            updateCodeList(inputCode)
                            mGestureContentView.clearDrawLineState(0L)
                            mTextTip.setTextColor(getColorSafety(context, R.color.gray_16))
                            mTextTip.text =
                                context.getString(R.string.set_getsture_pattern_repeat)
                        }
                        // The trail is cleared at once and the confirmed pattern is handed to
                        // success. The dialog is not dismissed here.
                        inputCode == mFirstPassword -> {
                            mGestureContentView.clearDrawLineState(0L)
                            success(this@GestureEditDialog, inputCode)
                        }
                        else -> {
                            // mFirstPassword is kept, so the next drawing is again compared with
                            // the same first pattern.
                            mTextTip.setTextColor(getColorSafety(context, R.color.danger_color))
                            mTextTip.text =
                                context.resources.getString(R.string.set_gesture_fial_tip)
                            val shakeAnimation: Animation =
                                AnimationUtils.loadAnimation(context, R.anim.shake)
                            mTextTip.startAnimation(shakeAnimation)
                            // 两次不一致时延迟清除轨迹
                            mGestureContentView.clearDrawLineState(1300L)
                        }
                    }
                    // Reached by every branch except the invalid one, so the first entry ends only
                    // with a valid pattern.
                    mIsFirstInput = false
                }
            })
        mGestureContentView.setParentView(container)
        // An empty path clears the indicator before anything is drawn.
        updateCodeList("")
    }

    private fun updateCodeList(inputCode: String) {
        mLockIndicator.setPath(inputCode)
    }

    /**
     * When showBack is false, the system back key is ignored, which matches the non-cancelable
     * setup in init.
     */
    override fun onBackPressed() {
        if (showBack)
            onBack()
    }

    override fun show() {
        super.show()
        // Uses a longer delay than the 100 ms configuration-change path.
        delayScrollToGestureView(200)
    }

}
