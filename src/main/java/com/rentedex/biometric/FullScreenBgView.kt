/*
 * Full-screen dialog built from a BgInfo: a background image, a name, a hint, and optional skip,
 * bt1 and bt2 buttons whose actions receive this dialog. The constructor styles the window, binds
 * the layout views, sets the content and ties dismissal to the owner Activity's destruction.
 * Authentication runs once on each show and again on every click of the verify view. Both the
 * error and success callbacks receive this dialog.
 */
package com.rentedex.biometric

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.rentedex.common.android.doOnDestroy
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.setStatusBarTextStyleByColor

/**
 * 显示背景
 */
class FullScreenBgView(
    context: Activity,
    bgInfo: BiometricPromptManager.BgInfo,
    private val error: ((dialog: Dialog?, errCode: Int, errString: String) -> Unit)? = null,
    private val success: (dialog: Dialog?) -> Unit
) : Dialog(context, R.style.style_biometric_dialog) {

    init {
        // 清除不透该标志位，避免状态栏的色彩选中不生效
        window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // 清除上面标志位后会导致状态栏与布局存在间隙，故需清除全屏标志位才能实现全屏的效果
        window?.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        // LAYOUT_FULLSCREEN lets the content draw under the status bar, and LAYOUT_STABLE keeps
        // the insets fixed while the system bars change visibility.
        window?.decorView?.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            )
        // 设置状态栏的颜色，请注意是在去除掉透明状态栏 flag 的后但需要在 setContentView 之前
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window?.statusBarColor = Color.TRANSPARENT
        // 设置状态栏 icon，camera、弹出键盘等的色彩。请注意是在去除掉透明状态栏 flag 的后但需要在 setContentView 之前
        window?.setStatusBarTextStyleByColor(context.resources.getColor(R.color.white_bg))
        // ownerActivity
        setOwnerActivity(context)
        // 初始化布局
        val view = LayoutInflater
            .from(context)
            .inflate(R.layout.activity_biometric_verify, null)
        // 右上角按钮事件
        val skip = view.findViewById<View>(R.id.skip)
        // Short-circuit: when skip is null, throttleFirstClick is never called. Otherwise the view
        // is hidden only if throttleFirstClick returns null.
        if (bgInfo.skip == null || skip.throttleFirstClick { bgInfo.skip.action(this) } == null) {
            skip.visibility = View.GONE
        }
        val bioHint = view.findViewById<TextView>(R.id.bio_hint)
        // A blank hint keeps whatever text the layout already provides.
        if (bgInfo.hint.isNotBlank()) {
            bioHint.text = bgInfo.hint
        }
        // 底部按钮内容以及事件
        val btn1 = view.findViewById<TextView>(R.id.btn1)
        val btnInfo1 = bgInfo.bt1
        if (btnInfo1 != null) {
            // A null text or color leaves the layout's default in place.
            btnInfo1.text?.also { text ->
                btn1.text = text
            }
            btnInfo1.color?.also { colorId ->
                btn1.setTextColor(colorId)
            }
            // Same rule as skip: a null result from throttleFirstClick hides the button even
            // though bt1 was supplied.
            if (btn1.throttleFirstClick { btnInfo1.action(this) } == null) {
                btn1.visibility = View.GONE
            }
        } else {
            btn1.visibility = View.GONE
        }
        val btn2 = view.findViewById<TextView>(R.id.btn2)
        val btnInfo2 = bgInfo.bt2
        // bt2 follows exactly the same rules as bt1.
        if (btnInfo2 != null) {
            btnInfo2.text?.also { text ->
                btn2.text = text
            }
            btnInfo2.color?.also { colorId ->
                btn2.setTextColor(colorId)
            }
            if (btn2.throttleFirstClick { btnInfo2.action(this) } == null) {
                btn2.visibility = View.GONE
            }
        } else {
            btn2.visibility = View.GONE
        }
        // 初始化背景图、文字
        val bImg = view.findViewById<ImageView>(R.id.img)
        // The loader is invoked here during construction, before the dialog is shown.
        bgInfo.urlLoader(bImg)
        val name = view.findViewById<TextView>(R.id.name)
        name.text = bgInfo.name
        // 验证按钮事件
        val btnVerify = view.findViewById<View>(R.id.virifyBtn)
        // Clicking the verify view lets the user try again after an error, since show starts
        // authentication only once per call.
        btnVerify.throttleFirstClick {
            authenticate()
        }
        // bio footer
        val bisFooter = view.findViewById<ViewGroup>(R.id.bio_footer)
        // Forces the footer to full width, whatever width the layout declares.
        val lp = bisFooter.layoutParams
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        bisFooter.layoutParams = lp
        // 添加背景
        setContentView(view)
        // 销毁指定的生命周期时逆向销毁
        context.doOnDestroy {
            dismiss()
        }
    }

    private fun authenticate() {
        // The non-null assertion relies on setOwnerActivity in init. Unlike the manager's direct
        // path, both callbacks get this dialog instead of null.
        BiometricPromptCompat.authenticate(ownerActivity!!, { code, errStr ->
            error?.invoke(this, code, errStr)
        }, {
            // 验证成功
            success(this)
        })
    }

    // please control manually
    override fun onBackPressed() {
    }

    // verify on show
    override fun show() {
        // super.show() comes first so the dialog is on screen before the prompt starts, and each
        // show call starts a new authentication.
        super.show()
        authenticate()
    }
}
