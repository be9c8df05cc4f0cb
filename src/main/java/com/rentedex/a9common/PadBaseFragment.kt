/*
 * A deprecated base fragment for pad screens that binds title-bar back buttons to back handling,
 * tracks soft-keyboard visibility and keeps a lifecycle Intent in its arguments.
 * handlePhysicalBack and result share one order: hide the keyboard first, then, under
 * PadMainInstance, call and clear onRootRemoveNotifier; otherwise finish the activity unless it is
 * a MainInstance. Keyboard tracking starts in onViewCreated and is released in onDestroyView.
 * startActivityForResult stamps each outgoing intent with the request code and this fragment's
 * identity.
 */
package com.rentedex.a9common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.hideKeyboard
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.KeyboardShowListener
import com.rentedex.lib_titlebar.TitledLinearLayout
import com.rentedex.lib_view_style.FragmentBackHandler

@Deprecated(message = "use PadBindViewFragment instead")
abstract class PadBaseFragment : EventFragment(), FragmentBackHandler {

    companion object {
        const val REQUEST_CODE_KEY = "cmpLifecycleRequestCode"
        const val REQUEST_IDENTIFY = "REQUEST_IDENTIFY"
        private const val INTENT_KEY = "cmpLifecycleIntent"
    }

    private var tabTag: String = ""
    var isKeyboardShow = false
    var keyListener: KeyboardShowListener? = null
    override val hijackList: MutableList<() -> Boolean> = mutableListOf()

    private fun setBack(view: View) {
        // This walks the view tree depth-first. A TitledLinearLayout matches the first branch, so
        // its back area is bound and its own children are not searched.
        when(view) {
            is TitledLinearLayout -> {
                view.backLL.throttleFirstClick {
                    handlePhysicalBack()
                }
            }
            is ViewGroup -> {
                for (i in 0 until view.childCount) {
                    setBack(view.getChildAt(i))
                }
            }
        }
    }

    /**
     * 子类可重写,默认不做处理
     */
    open fun cancelSelect() {
    }

    /**
     * 生命周期通告intent
     */
    val intent: Intent?
        get() = (arguments?.getParcelable(INTENT_KEY) as Intent?)

    val requestCode: Int
        get() {
            // This is 0 when no intent was set or the extra is absent.
            return intent?.getIntExtra(REQUEST_CODE_KEY, 0) ?: 0
        }

    val requestIdentify: String
        get() {
            return intent?.getStringExtra(REQUEST_IDENTIFY) ?: ""
        }

    fun getTabTag(): String {
        return tabTag
    }

    override fun handlePhysicalBack(): Boolean {
        // The super handler runs first. Each later branch returns true only when it consumed the
        // press. Under PadMainInstance the notifier is cleared after its single call, so a second
        // back press returns false.
        return if (super.handlePhysicalBack()) true else {
            if (isKeyboardShow) {
                view?.let { hideKeyboard(it) }
                isKeyboardShow = false
                true
            } else if (activity is PadMainInstance) {
                onRootRemoveNotifier?.let {
                    it(Activity.RESULT_CANCELED, null)
                    onRootRemoveNotifier = null
                    true
                } ?: false
            } else if (activity !is MainInstance) {
                activity?.finish()
                true
            } else false
        }
    }

    override fun hijackBack(function: () -> Boolean) {
        super.hijackBack(function)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is reset and detached before the reference is dropped, so no callback
        // reaches a fragment whose view is gone.
        keyListener?.reset()
        keyListener?.setListener(null)
        keyListener = null
    }

    open fun onKeyBoardChange(isShow: Boolean, keyboardHeight: Int) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBack(view)
        keyListener = KeyboardShowListener.assistRoot(view)
        // This keeps isKeyboardShow current, so the next back press can close the keyboard instead
        // of leaving the screen.
        keyListener?.setListener { isShow: Boolean, keyboardHeight: Int ->
            isKeyboardShow = isShow
            onKeyBoardChange(isShow, keyboardHeight)
        }
    }

    /**
     * 设置生命周期通告intent
     */
    fun setIntent(intent: Intent) {
        // This replaces the whole arguments bundle, so any arguments set earlier are lost.
        arguments = Bundle().apply {
            putParcelable(INTENT_KEY, intent)
        }
    }

    fun setTabTag(tag: String): PadBaseFragment {
        this.tabTag = tag
        return this
    }

    /**
     * 自动携带请求码和请求标识
     */
    override fun startActivityForResult(intent: Intent?, requestCode: Int, options: Bundle?) {
        intent?.putExtra(REQUEST_CODE_KEY, requestCode)
        // The fragment's toString() result is sent along with the request code as its identity.
        intent?.putExtra(REQUEST_IDENTIFY, this.toString())
        super.startActivityForResult(intent, requestCode, options)
    }

    /**
     * 处理返回动作
     */
    open fun result(resultCode: Int, intent: Intent? = null) {
        if (isKeyboardShow) {
            view?.let { hideKeyboard(it) }
            isKeyboardShow = false
        }
        // Unlike handlePhysicalBack, this does nothing when PadMainInstance has no notifier or the
        // activity is a MainInstance.
        if (activity is PadMainInstance) {
            onRootRemoveNotifier?.let {
                it(resultCode, intent)
                onRootRemoveNotifier = null
            }
        } else if (activity !is MainInstance) {
            activity?.setResult(resultCode, intent)
            activity?.finish()
        }
    }

    /**
     * 根视图移除时的回调
     */
    var onRootRemoveNotifier: (
        (
        resultCode: Int, intent: Intent?
    ) -> Unit
    )? = null

}
