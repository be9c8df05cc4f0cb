/*
 * Shows a debug help screen with a title bar, a button that turns on verbose file logging for a
 * limited time, a button that shows a push token, and a list of server, build and device facts.
 * All of it is built in onCreate: it wires the title bar's back button and the two buttons, then
 * adds one TextView per map entry to the content layout.
 */
package com.rentedex.lib_a9basebiz.ui

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import com.rentedex.a9common.A9BaseActivity
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.debugTag
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getMetaValue
import com.rentedex.common.android.setTextSp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.log.LogManager
import com.rentedex.lib_a9basebiz.R
import com.rentedex.lib_a9basebiz.util.M3StaticValue
import com.rentedex.lib_titlebar.TitledLinearLayout
import com.rentedex.lib_view_style.view.dialog.TextDialog
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.push.utiles.PushUtile

class DebugHelperActivity : A9BaseActivity() {
    /**
     * Splits a compact timestamp string into groups: characters 0–3, 4–5 and 6–7 are joined by
     * dashes, 8–9 follow a space, and the rest follows a colon, so "abcdefghijkl" gives
     * "abcd-ef-gh ij:kl". Null, or any string of 10 characters or fewer, gives an empty string,
     * which also keeps every substring index in range.
     */
    private fun divisionTime(s: String?): String {
        if (s != null) {
            if (s.length > 10) {
                return "${s.substring(0, 4)}-${
                    s.substring(4, 6)
                }-${s.substring(6, 8)} ${s.substring(8, 10)}:${s.substring(10, s.length)}"
            } else {
                return ""
            }
        } else {
            return ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_helper)
        // Assumes the root view of activity_debug_helper is a TitledLinearLayout; any other root
        // type makes this cast throw ClassCastException.
        val layout = (findViewById(Window.ID_ANDROID_CONTENT) as ViewGroup).getChildAt(0) as TitledLinearLayout

        layout.backLL.throttleFirstClick {
            finish()
        }
        layout.titleTv.text = "调试帮助"

        findViewById<View>(R.id.log).throttleFirstClick {
            toast("已开启日志输出模式，将在72小时后自动失效")
            LogManager.writeToFileLevel = Log.VERBOSE // 系统日志全输出
            // 60 * 60 * 72 * 1000 = 259,200,000 ms; the Long suffix on the last factor keeps the
            // product in Long arithmetic.
            LogManager.saveTime = 60 * 60 * 72 * 1000L // 72小时后自动失效
            // Setting debugTag also changes the "debug：" row and hides this button the next time
            // the screen is built, because of the check below.
            debugTag = true
        }

        // The log button is hidden once debugTag is already on, so logging can only be switched on
        // from here while it is off.
        if(debugTag){
            findViewById<View>(R.id.log).visibility = View.GONE
        }

        findViewById<View>(R.id.push).throttleFirstClick {
            val biz = PushUtile.getPushToken("xiaomi")
            val hw = PushUtile.getPushToken("huawei")
            val oppo = PushUtile.getPushToken("oppo")
            val vivo = PushUtile.getPushToken("vivo")
            // Only the first non-blank token is shown, checked in the order Xiaomi, Huawei, OPPO,
            // vivo; if all four are blank, the dialog body is empty.
            TextDialog(
                this,
                "推送token",
                if (!biz.isBlank()) {
                    "小米：$biz"
                } else if (!hw.isBlank()) {
                    "华为：$hw"
                } else if (!oppo.isBlank()) {
                    "oppo：$oppo"
                } else if (!vivo.isBlank()) {
                    "vivo：$vivo"
                } else {
                    ""
                }
            ).show()
        }

        val contentLL = findViewById<LinearLayout>(R.id.ll_content)
        // mapOf keeps insertion order, so rows appear in the order listed; the values have mixed
        // types and become text through string concatenation with their key.
        mapOf(
            "defServer：" to BaseApplication.instance.applicationContext.getMetaValue(
                "defServer"
            ),
            "cloudServer：" to BaseApplication.instance.applicationContext.getMetaValue("cloudServer"),
            "m5AppId：" to BaseApplication.instance.applicationContext.getMetaValue("m5AppId"),
            "versionName：" to M3StaticValue.checkUpdateVersion,
            "versionCode：" to M3StaticValue.checkVersionCode.toString(),
            "applicationId：" to M3StaticValue.checkApplicationId,
            "debug：" to debugTag,
            "build_time：" to divisionTime(
                BaseApplication.instance.applicationContext.getMetaValue("build_time")
            ),
            "system-version：" to Build.VERSION.RELEASE,
            "system-model：" to Build.MODEL,
            "device-brand：" to Build.BRAND,

            ).forEach {
            val textView = TextView(this)
            textView.text = it.key + it.value
            textView.setTextSp(12f)
            textView.setTextColor(textView.getColorSafety(R.color.text_ultrastrong))
            val params = ViewGroup.MarginLayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Each row gets a bottom margin of 10 dp, converted to pixels by dp(), so the rows are
            // spaced apart in the LinearLayout.
            params.bottomMargin = 10.dp()
            textView.layoutParams = params
            contentLL.addView(textView)
        }
    }

}
