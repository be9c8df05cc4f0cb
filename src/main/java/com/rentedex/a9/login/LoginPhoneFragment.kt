/*
 * Drives the phone-number login screen of a login flow, sharing one activity-scoped LoginVM with
 * the other pushed fragments. Picking a dial code writes it into vm.phoneNumberPre. Its observer
 * clears the phone field and sets the SplitPhoneUtils digit grouping. The vm.account observer
 * enables the login button only for the digit count that code needs. A login tap checks privacy
 * consent, the number format and the VPN state, then pushes LoginVerifyFragment with type 1. Style
 * LiveData in the vm recolours the views, and going back restores the account snapshot taken at
 * view creation.
 */
package com.rentedex.a9.login

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.rentedex.a9.R
import com.rentedex.a9.databinding.FragmentLoginPhoneBinding
import com.rentedex.a9.login.util.VPNUtils
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.a9common.web.util.startWebView
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.BindViewFragment
import com.rentedex.common.android.SingleActivityFragmentInterface
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getFilteredColorDrawable
import com.rentedex.common.android.getTopActivity
import com.rentedex.common.android.margin
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.log.logD
import com.rentedex.common.utils.BtnInfo
import com.rentedex.common.utils.btPrimary
import com.rentedex.common.utils.checkBox
import com.rentedex.common.utils.delay
import com.rentedex.common.utils.isTelPhone
import com.rentedex.common.utils.tvPrimary
import com.rentedex.lib_db.manager.getCurrentServer
import com.rentedex.lib_view_style.ViewUtils
import com.rentedex.lib_view_style.view.dialog.SingleChoiceItemsDialog
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.lib_view_style.view.utils.SplitPhoneUtils
import kotlinx.coroutines.Dispatchers

/**
 * 手机号登录
 */
class LoginPhoneFragment:BindViewFragment<FragmentLoginPhoneBinding>(),
    SingleActivityFragmentInterface<LoginVM> {
    /**
     * Resolved from the activity's ViewModelProvider, so every fragment in the same activity gets
     * this LoginVM instance. Being lazy, it is first built on access, which needs the fragment
     * attached because requireActivity throws otherwise.
     */
    override val vm: LoginVM by lazy {
        ViewModelProvider(requireActivity()).get(LoginVM::class.java)
    }
    /**
     * Currently chosen dial-code option. It is set to the first entry in onViewCreated and
     * replaced by each option callback, and its display text marks the preselected row when the
     * dialog opens.
     */
    private var item: SingleChoiceItemsDialog.Option? = null
    /**
     * Each callback stores the picked option and pushes its code into phoneNumberPre, which fires
     * the phoneNumberPre observer below. The first entry, +86, is the default.
     */
    private val codes:ArrayList<SingleChoiceItemsDialog.Option> = arrayListOf(
        SingleChoiceItemsDialog.Option("中国大陆 +86","+86"){
            item = it
            bindView.vm?.phoneNumberPre?.value = item?.code
        },SingleChoiceItemsDialog.Option("中国香港 +852","+852"){
            item = it
            bindView.vm?.phoneNumberPre?.value = item?.code
        },
        SingleChoiceItemsDialog.Option("中国澳门 +853","+853"){
            item = it
            bindView.vm?.phoneNumberPre?.value = item?.code
        },
        SingleChoiceItemsDialog.Option("中国台湾 +886","+886"){
            item = it
            bindView.vm?.phoneNumberPre?.value = item?.code
        }
    )
    /**
     * Snapshot of vm.account at view creation. Both back paths write it back when vm.isPhone() is
     * false, so the caller sees its own value again.
     */
    private var account:String = ""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView.vm = vm
        bindView.lifecycleOwner = this
        // 状态栏高度作为顶部边距
        val resources = BaseApplication.instance.applicationContext.resources
        // Reads the platform dimen named "status_bar_height" by identifier and applies it as the
        // root's top margin, keeping content below the status bar.
        val statusBarHeight = resources.getDimension(BaseApplication.instance.applicationContext.resources
            .getIdentifier("status_bar_height","dimen","android")).toInt()
        bindView.root.margin(0,statusBarHeight,0,0)
        account = bindView.vm?.account?.value ?: ""
        // setCompoundDrawables draws with the drawable's current bounds, so setBounds to the
        // intrinsic size is needed or the tinted arrow would have empty bounds.
        bindView.vm?.style?.titleColor?.observe(viewLifecycleOwner){
            bindView.selectCode.setCompoundDrawables(
                null,null,context?.getFilteredColorDrawable(R.drawable.vs_ic_down,it)?.apply {
                    setBounds(0,0,intrinsicWidth,intrinsicHeight)
            },null
            )
        }
        item = codes.first()
        bindView.vm?.phoneNumberPre?.value = item?.code
        // The dialog lives in a local captured by the click lambda. A tap while it is showing
        // dismisses it, and any other tap builds a new dialog preselecting item's display text.
        var dialog:SingleChoiceItemsDialog?=null
        bindView.selectCode.throttleFirstClick {
            if(dialog?.isShowing == true){
                dialog?.dismiss()
            }else{
                dialog = SingleChoiceItemsDialog(it.context,codes,item?.display ?: "")
                dialog?.show()
            }

        }
        bindView.protocalCheck.checkBox()
        // The listener is registered before the saved state is restored, so every later change,
        // including the forced check below, is written under privacyAgreedPhone in the "def"
        // preferences.
        bindView.protocalCheck.setOnCheckedChangeListener { _, isChecked -> //保存状态
            BaseApplication.instance.applicationContext.getSharedPreferences("def",Context.MODE_PRIVATE).edit().putBoolean(
                "privacyAgreedPhone",isChecked).apply()
        }
        bindView.protocalCheck.isChecked = BaseApplication.instance.applicationContext.getSharedPreferences("def",Context.MODE_PRIVATE).getBoolean("privacyAgreedPhone",false)
        // When the privacy row is hidden the box is forced checked, which also persists the
        // agreement through the listener above.
        bindView.vm?.style?.showPrivacy?.observe(viewLifecycleOwner){
            bindView.privacyProtocolWrapper.visibility = if(it) View.VISIBLE else View.GONE
            if(!it){
                // 不展示隐私协议时默认勾选
                bindView.protocalCheck.isChecked = true
            }
        }
        // A login tap requires the checkbox. Spaces inserted by the phone formatter are stripped
        // before the number check, e.g. "138 0013 8000" becomes "13800138000". The !! assumes
        // account has a value.
        bindView.login.throttleFirstClick {
            if(!bindView.protocalCheck.isChecked){
                //同意协议
                toast(R.string.privacy_agree_hint)
            }else{
                //检测 VPN
                val account = bindView.vm?.account?.value?.replace("\\s".toRegex(),"")!!
                if(isTelPhone(account)){
                    // With a top activity, VPNUtils decides. The flow pushes only when no VPN is
                    // needed, or when one is needed and safe is true. The elvis branch pushes
                    // directly whenever the let yields null, which includes there being no top
                    // activity.
                    getTopActivity()?.let { ac->
                        VPNUtils.loginVPN(ac,getCurrentServer(),true) { safe,needVPN->
                            if(needVPN){
                                if(safe){
                                    bindView.vm?.push(LoginVerifyFragment::class.java,Bundle().apply {
                                        putInt("type",1)
                                    })
                                }
                            }else{
                                bindView.vm?.push(LoginVerifyFragment::class.java,Bundle().apply {
                                    putInt("type",1)
                                })
                            }
                        }
                    }?: bindView.vm?.push(LoginVerifyFragment::class.java,Bundle().apply {
                        putInt("type",1)
                    })
                }else{
                    toast(getString(R.string.please_mobile_number))
                }
            }
        }
        // Created without a grouping. The phoneNumberPre observer registered below sets lengths
        // and splits for the active code.
        splitPhoneUtils = SplitPhoneUtils()
        splitPhoneUtils?.initSplitPhone(bindView.phone)
        bindView.back.throttleFirstClick {
            bindView.vm?.pop()
        }
        bindView.vm?.style?.titleColor?.observe(viewLifecycleOwner){
            bindView.back.colorFilter = PorterDuffColorFilter(it, PorterDuff.Mode.SRC_ATOP)
        }
        bindView.vm?.style?.btnColor?.observe(viewLifecycleOwner){
            // Styling waits 200 ms on the main dispatcher. A null colour falls back to the default
            // button, checkbox and interactive_action text colour.
            delay(200L,Dispatchers.Main,this){
                if(it!=null){
                    bindView.login.btPrimary(it)
                    bindView.protocalCheck.checkBox(it)
                    bindView.privacyProtocol.setTextColor(it)
                }else{
                    bindView.protocalCheck.checkBox()
                    bindView.login.btPrimary()
                    bindView.privacyProtocol.setTextColor(getColorSafety(R.color.interactive_action))
                }
            }
        }
        bindView.vm?.style?.btnTextColor?.observe(viewLifecycleOwner){
            delay(200L,Dispatchers.Main,this){
                if(it!=null){
                    bindView.login.tvPrimary(it)
                }else{
                    bindView.login.tvPrimary()
                }
            }
        }
        // The pad is the shared content width less 56 dp.
        bindView.llPad.layoutParams.width = (ViewUtils.contentWidth - dp(56))
        // Mirrors onBack: it restores the snapshot account when the vm is not in phone mode, then
        // pops.
        bindView.btBack.throttleFirstClick {
            if(bindView.vm?.isPhone() == false){
                splitPhoneUtils?.removeSplit(bindView.phone)
                bindView.vm?.account?.value = account
            }
            bindView.vm?.pop()
        }
        // The required digit count depends on the prefix: 11 for +86, 8 for +852 and +853, 9 for
        // +886. Any other prefix keeps login disabled. For example "9123 4567" under +852 strips
        // to 8 digits and enables it.
        bindView.vm?.account?.observe(viewLifecycleOwner){
            val account = it!!.replace("\\s".toRegex(),"")
            logD {
                "${bindView.vm?.isPhone()}---${bindView.vm?.phoneNumberPre?.value}"
            }
            bindView.login.isEnabled = when(bindView.vm?.phoneNumberPre?.value){
                "+886"->  account.length == 9
                "+853"->  account.length == 8
                "+852"->  account.length == 8
                "+86"->  account.length == 11
                else ->{
                    false
                }
            }
        }
        bindView.privacyProtocol.throttleFirstClick {
            // The dialog uses the current server's language tag, with "zh_CN" when there is no
            // server.
            PrivacyProtectionDialog(requireContext(),getCurrentServer()?.languageTag ?: "zh_CN",
                BtnInfo(context?.getString(R.string.privacy_protextion_know)
                ){
                    it.dismiss()
                }).show()
        }

        bindView.btForgetPassword.throttleFirstClick {
            // A styled forget-password URL wins. Otherwise the retrievePassword path is built on
            // the current server URL.
            startWebView(null, StackPageInfo(bindView.vm?.style?.forgetPasswordUrl?.value
                ?: "${getCurrentServer()?.serverUrl}/main-mobile/retrievePassword?skipCache=1"),
                activity = getTopActivity())
        }
        bindView.vm?.style?.showForgetPassword?.observe(viewLifecycleOwner){
            bindView.btForgetPassword.visibility = if(it) View.VISIBLE else View.GONE
        }
        // Every prefix change clears the field first. Filter length counts digits plus separators:
        // +86 is 3-4-4 with 13 chars, +852 and +853 are 4-4 with 9, and +886 is 3-3-3 with 11.
        bindView.vm?.phoneNumberPre?.observe(viewLifecycleOwner){
            bindView.phone.setText("")
            when(it){
                "+86"->{
                    splitPhoneUtils?.setPhoneFilterLength(3+1+4+4+1)
                    splitPhoneUtils?.setPhoneLength(11)
                    splitPhoneUtils?.setSplitA(3)
                    splitPhoneUtils?.setSplitB(4)
                    splitPhoneUtils?.setSplitC(4)
                }
                "+852"->{
                    splitPhoneUtils?.setPhoneFilterLength(4+1+4)
                    splitPhoneUtils?.setPhoneLength(8)
                    splitPhoneUtils?.setSplitA(4)
                    splitPhoneUtils?.setSplitB(4)
                    splitPhoneUtils?.setSplitC(0)
                }
                "+853"->{
                    splitPhoneUtils?.setPhoneFilterLength(4+1+4)
                    splitPhoneUtils?.setPhoneLength(8)
                    splitPhoneUtils?.setSplitA(4)
                    splitPhoneUtils?.setSplitB(4)
                    splitPhoneUtils?.setSplitC(0)
                }
                "+886"->{
                    splitPhoneUtils?.setPhoneFilterLength(3+1+3+3+1)
                    splitPhoneUtils?.setPhoneLength(9)
                    splitPhoneUtils?.setSplitA(3)
                    splitPhoneUtils?.setSplitB(3)
                    splitPhoneUtils?.setSplitC(3)
                }
            }
        }
        // Prefills from the "account" argument. Its length picks the prefix: 9 gives +886, 8 gives
        // +852 (never +853), anything else gives +86. The prefix is set before account because the
        // prefix observer clears the field. If the field is not yet laid out, the same work waits
        // for its first layout.
        if(bindView.phone.isLaidOut && !bindView.phone.isLayoutRequested){
            arguments?.getString("account")?.let {
                when(it.length){
                    9 -> bindView.vm?.phoneNumberPre?.value = "+886"
                    8 -> bindView.vm?.phoneNumberPre?.value = "+852"
                    else -> bindView.vm?.phoneNumberPre?.value = "+86"
                }
                bindView.vm?.account?.value = it
            }
        }else{
            //只有布局完成了才直接展示
            bindView.phone.addOnLayoutChangeListener(object: View.OnLayoutChangeListener{
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Unregisters itself, so the prefill runs on the first layout pass only.
                    v?.removeOnLayoutChangeListener(this)
                    arguments?.getString("account")?.let {
                        when(it.length){
                            9 -> bindView.vm?.phoneNumberPre?.value = "+886"
                            8 -> bindView.vm?.phoneNumberPre?.value = "+852"
                            else -> bindView.vm?.phoneNumberPre?.value = "+86"
                        }
                        bindView.vm?.account?.value = it
                    }
                }
            })
        }

    }
    /**
     * Null until onViewCreated assigns it, which is why every use goes through ?.
     */
    private var splitPhoneUtils: SplitPhoneUtils?=null
    /**
     * Restores the snapshot account when the vm is not in phone mode, then defers to the base back
     * handling and returns its result.
     */
    override fun onBack(): Boolean {
        if(bindView.vm?.isPhone() == false){
            splitPhoneUtils?.removeSplit(bindView.phone)
            bindView.vm?.account?.value = account
        }
        return super.onBack()
    }
}
