package com.rentedex.a9.box

import com.rentedex.a9common.PadBaseActivity
import com.rentedex.common.android.topActivity

/** The sandbox button: a tap opens the identity switcher. */
object FloatWindowManager : FloatWindow(true, {
    topActivity?.let { PadBaseActivity.startFragment(it, SwitchSandBoxFragment::class.java) }
})
