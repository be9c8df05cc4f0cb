/*
 * Shows a full-screen dialog where the user draws a gesture, and compares the drawn code with
 * `password`. Drawn input arrives through the `GestureContentView` callback. A match clears the
 * path, resets the shared counters and runs `success`. A wrong code of at least four points uses
 * up one try and shows how many are left; at zero it shows the `hint` modal or calls `onFailed`.
 * The counters live in the companion, so they carry over between dialog instances until `reset` is
 * called. In landscape, `show` and rotation schedule a scroll that brings the gesture area into
 * view.
 */
package com.rentedex.lib_gesturepwd

import android.app.Activity
import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.doOnDestroy
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.setTextSp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.BtnInfo
import com.rentedex.common.utils.setStatusBarTextStyleByColor
import com.rentedex.common.utils.ordereddialog.OrderedDialog
import com.rentedex.lib_view_style.view.dialog.ModalDialog

class GestureVerifyDialog(
        activity: Activity,
        val password: String,
        val urlLoader: (ImageView) -> Unit,
        val userName: String?,
        val showBack: Boolean = true,
        title: String = "",
        showPath: Boolean = true,
        info: BtnInfo? = null,
        otherAccountInfo: BtnInfo? = null,
        hint: GestureErrorHint? = null,
        onFailed: (Dialog.() -> Unit)? = null,
        onCancel: (() -> Unit)? = null,
        success: Dialog.() -> Unit
) : OrderedDialog(activity, R.style.style_gesture_dialog) {
    private lateinit var mTextUsername: TextView
    private lateinit var scrollView: ScrollView
    private lateinit var mGestureContentView: GestureContentView
    companion object {
        /**
         * Shared by every dialog instance in the process; it returns to 5 only through `reset`.
         */
        private var tryCount = 5
        /**
         * Never changed inside this dialog; only outside callers of `getPwdTryCount` decrement it.
         */
        private var pwdTryCount = 5
        // 剩余可尝试次数（先减一）
        private fun getTryCount(): Int {
            // Five wrong attempts return 4, 3, 2, 1, then 0, so the fifth attempt takes the
            // failure path and every later attempt gets a negative value.
            tryCount--
            return tryCount
        }
        public fun getPwdTryCount():Int{
                pwdTryCount--
            return pwdTryCount
        }
        /**
         * Runs after a correct gesture, so the next dialog starts again with five tries of each
         * kind.
         */
        public fun reset(){
            tryCount = 5
            pwdTryCount = 5
        }
    }
    init {
        // Without a back button, neither back nor an outside touch can close the dialog;
        // `onBackPressed` also checks `showBack`.
        if (!showBack) {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        window?.setStatusBarTextStyleByColor(activity.resources.getColor(R.color.bg_l1_default))
        ownerActivity = activity
        ownerActivity = activity
        // Must come before the `findViewById` calls below, which look up views in this layout.
        setContentView(LayoutInflater.from(activity).inflate(R.layout.activity_gesture_verify, null))
        setFullScreen()

        findViewById<TextView>(R.id.titleTv).text = title
        urlLoader(findViewById<ImageView>(R.id.user_logo))
        mTextUsername = findViewById<TextView>(R.id.text_username).apply {
            // A null `userName` keeps the text already set in the layout.
            userName?.let { text = it }
        }
        val tipTv = findViewById<TextView>(R.id.text_tip)
        scrollView = findViewById(R.id.scroll_view)
        findViewById<View>(R.id.img_back).apply {
            if (showBack) {
                throttleFirstClick {
                    cancel()
                }
            } else {
                visibility = View.INVISIBLE
            }
        }
        //监听取消的回调
        setOnCancelListener {
            onCancel?.invoke()
        }
        // 初始化一个显示各个点的viewGroup
        mGestureContentView = GestureContentView(context, object : GestureDrawLine.GestureCallBack {
            override fun onGestureCodeInput(inputCode: String) {
                // Blank input is ignored and costs no try.
                if (inputCode.isBlank()) {
                    return
                }
                //密码正确
                if (password == inputCode) {
                    // A delay of 0 is passed here, while a wrong code passes 1300 ms.
                    mGestureContentView.clearDrawLineState(0L)
                    GestureVerifyDialog.reset()
                    success(this@GestureVerifyDialog)
                } else if (isInputPassValidate(inputCode)) {
                    mGestureContentView.clearDrawLineState(1300L)
                    // 左右移动动画
                    tipTv.visibility = View.VISIBLE
                    val count = getTryCount()
                    // While tries remain, the tip shakes and shows the count, for example the fail
                    // text followed by 3 and the count text.
                    if (count > 0) {
                        val shake = AnimationUtils.loadAnimation(context, R.anim.shake)
                        tipTv.startAnimation(shake)   // 开始动画
                        tipTv.text = context.getString(R.string.verify_password_fail) + count + context.getString(R.string.verify_count)
                        return
                    }
                    // With a hint, `beforeAction` runs first, then a modal that cannot be
                    // cancelled; `onFailed` runs only when its button is tapped.
                    hint?.let {
                        it.beforeAction?.invoke()
                        ModalDialog(ownerActivity!!, it.title, TextView(context).apply {
                            text = it.description
                            setTextColor(context.getColorSafety(R.color.gray_66))
                            setTextSp(14f)
                            gravity = Gravity.CENTER_HORIZONTAL
                        }, negative = ModalDialog.NoAction, positive = ModalDialog.Action(it.btn, action = {
                            onFailed?.invoke(this@GestureVerifyDialog)
                        })).apply {
                            setCancelable(false)
                            setCanceledOnTouchOutside(false)
                        }.show()
                        return
                    }
                    // Without a hint, failure is reported at once.
                    onFailed?.invoke(this@GestureVerifyDialog)
                } else {
                    // Input that is too short turns the tip red, clears the path at once and
                    // leaves the counter untouched.
                    tipTv.setTextColor(Color.rgb(0xff, 0x60, 0x60))
                    tipTv.text = context.resources
                            .getString(R.string.set_gesture_tip)
                    mGestureContentView.clearDrawLineState(0L)
                }
            }
        })
        // 设置手势解锁视图
        mGestureContentView.setShowPath(showPath)
        // 设置手势解锁显示到哪个布局里面
        mGestureContentView.setParentView(findViewById(R.id.gesture_container))
        val forgetTv = findViewById<TextView>(R.id.text_forget_gesture)
        val anotherTv = findViewById<TextView>(R.id.text_other_account)
        //找回密码
        info?.let {
            // The forget link is hidden whenever `info` is null.
            forgetTv.text = info.text
            info.color?.let {
                // `color`, when set, is converted with `toInt` and used as the text color.
                forgetTv.setTextColor(it.toInt())
            }
            forgetTv.throttleFirstClick { info.action(this@GestureVerifyDialog) } ?: kotlin.run { forgetTv.visibility = View.GONE }
        } ?: kotlin.run { forgetTv.visibility = View.GONE }
        //切换账号
        otherAccountInfo?.let {
            // Same handling as the forget link, for switching accounts.
            anotherTv.text = otherAccountInfo.text
            otherAccountInfo.color?.let {
                anotherTv.setTextColor(it.toInt())
            }
            anotherTv.throttleFirstClick { otherAccountInfo.action(this@GestureVerifyDialog) } ?: kotlin.run { anotherTv.visibility = View.GONE }
        } ?: kotlin.run { anotherTv.visibility = View.GONE }
        (activity as? EventActivity)?.doOnConfigurationChanged(false) {
            if (it.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                delayScrollToGestureView(100L)
            }
        }
        // The dialog is dismissed when its activity is destroyed, so it never outlives that
        // activity.
        activity.doOnDestroy {
            dismiss()
        }
    }

    //helper function
    private fun isInputPassValidate(inputPassword: String): Boolean {
        // For example, "123" fails and "1235" passes.
        return !TextUtils.isEmpty(inputPassword) && inputPassword.length >= 4
    }

    /**
     * With `showBack` false, back presses are dropped, so the cancel listener and `onCancel` do
     * not run.
     */
    override fun onBackPressed() {
        if (showBack) {
            super.onBackPressed()
        }
    }

    private fun delayScrollToGestureView(time: Long) {
        Handler(Looper.getMainLooper()).postDelayed({
            // Orientation is read again when the post runs, because it may have changed during the
            // delay.
            ownerActivity?.resources?.configuration?.orientation?.let { orientation ->
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // The scroll target is the username height plus 155 dp, converted to pixels.
                    scrollView.smoothScrollTo(0, mTextUsername.height + dpToPx(155))
                }
            }
        }, time)
    }


    override fun show() {
        super.show()
        // Waits 200 ms after showing before scrolling, which only happens in landscape.
        delayScrollToGestureView(200L)
    }
}
