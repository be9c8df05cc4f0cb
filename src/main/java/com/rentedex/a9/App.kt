package com.rentedex.a9

import android.content.Context
import android.content.res.Resources
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.rentedex.a9.login.util.VPNUtils
import com.rentedex.a9common.skinlibrary.skins.SkinResource
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.appBackGround
import com.rentedex.common.android.applicationId
import com.rentedex.common.android.debugTag
import com.rentedex.common.android.doOnBackGroundStateChange
import com.rentedex.common.log.getCurProcessName
import com.rentedex.common.utils.delay
import com.rentedex.im.conversation.IMConnect
import com.rentedex.lib_a9basebiz.util.M3StaticValue
import dagger.hilt.android.HiltAndroidApp
import kotlinx.coroutines.Dispatchers

@HiltAndroidApp
class App : Hilt_App() {
    private var skin: Resources? = null
    override fun onCreate() {
        super.onCreate()
        IMConnect.init()//初始化IM
        debugTag = false//初始化debugTag
        applicationId = "com.deewintx.mh"//初始化applicationId
        //初始化M3静态参数
        M3StaticValue.checkUpdateVersion = "5.6.9"
        M3StaticValue.checkVersionCode = 42
        M3StaticValue.checkApplicationId = "com.deewintx.mh"
        // Heavy init runs only after the protocol is agreed and only in the process named after
        // applicationId, which must already be set above.
        if (BaseApplication.instance.applicationContext.getSharedPreferences("def", Context.MODE_PRIVATE)
                .getBoolean("protocolAgreed", false) && getCurProcessName(this) == applicationId &&
            BaseApplication.instance.applicationContext.getSharedPreferences("def", Context.MODE_PRIVATE)
                .getBoolean("protocolAgreed", false)
        ) {
            initThings(this)
        }
        val app = this
        doOnBackGroundStateChange(object : LifecycleOwner {
            override val lifecycle: Lifecycle
                get() = LifecycleRegistry(this)

        }) {
            if (it) {
                // When the callback reports true, appBackGround is checked again after 500 ms on
                // the main thread, so a quick return shows no toast.
                app.delay(500, Dispatchers.Main) {
                    if (appBackGround) {
                        Toast.makeText(
                            app.baseContext,
                            app.getString(R.string.app_name) + app.getString(R.string.app_backend),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    override fun getResources(): Resources {
        // The skin wrapper is built on first use and then reused. It gets super.getResources() as
        // a lambda so it can reach the base resources.
        return skin ?: SkinResource {
            super.getResources()
        }.also {
            skin = it
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // This runs in attachBaseContext, before onCreate and the init there.
        VPNUtils.initVPNSDKIPC(base)
    }
}
