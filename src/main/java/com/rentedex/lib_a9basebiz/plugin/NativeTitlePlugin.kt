/*
 * Turns JavaScript title-bar and status-bar requests into named messages sent through
 * platform.onMessage, and the platform side acts on those names. execFunctions maps each
 * asynchronous call name to a companion helper. Most helpers read one field from the params JSON,
 * forward it as a single message and then call callback.success. setTitleBar is the batch form: it
 * checks which keys are present, sends the matching messages and wraps the orientation work in
 * runOnUiThread. resetTitle hands its callback to the platform instead of completing it, and
 * syncExecFunctions answers getTitleBarStatus by returning a string directly.
 */
package com.rentedex.lib_a9basebiz.plugin

import com.rentedex.a9common.FragmentWeb
import com.rentedex.a9common.utils.OrientationControl
import com.rentedex.common.android.runOnUiThread
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJSONObjectOrNull
import com.rentedex.jsbridge.plugin.core.JSBridge
import org.json.JSONObject

/**
 * 处理js调native隐藏标头
 */
class NativeTitlePlugin : JSBridge() {
    companion object {
        //设置标题栏 js调原生会触发此方法
        private fun setTitleBar(plugin: NativeTitlePlugin, params: String, callback: CallbackContext) {
            // When this yields null, every step below is skipped, but callback.success is still
            // called at the end.
            val json = params.toJSONObjectOrNull()
            json?.let {
                val titleJson: JSONObject? = it.optJSONObject("titleBar")
                //更改标题栏 和 更改标题样式
                titleJson?.let { json ->
                    if(json.has("title") || json.has("gravity")) {
                        // The whole titleBar object is sent when either title or gravity is
                        // present, so both are read from one message.
                        plugin.platform.onMessage("setTitleAndGravity", json)
                    }

                    if(json.has("visible"))
                        // Converts the boolean to the integer form used by applyTitleBarState:
                        // visible true gives 1, false gives 0. A non-boolean value falls back to
                        // true, which gives 1.
                        plugin.platform.onMessage("setTitleBarState", if (json.optBoolean("visible", true)) 1 else 0)

                    if(json.has("dividerVisible"))
                        plugin.platform.onMessage("setTitleDividerState", json.optBoolean("dividerVisible", true))

                    if(json.has("float")) {
                        // optBoolean without a default yields false for a value that is not a
                        // boolean.
                        plugin.platform.onMessage("setTitleBarFloat", json.optBoolean("float"))
                    }

                    if(json.has("showOrientation")){
                        // The orientation button and the screen rotation are handled inside
                        // runOnUiThread, not inline like the messages around them.
                        plugin.platform.fragment.runOnUiThread {
                            updateOrientationButton(json, plugin)
                        }
                    }

                    if(json.has("orientation")){
                        plugin.platform.fragment.runOnUiThread {
                            routeOrientation(plugin, json)
                        }
                    }
                    // Sent for every titleBar object, after the specific messages, with the whole
                    // object as payload.
                    plugin.platform.onMessage("setTitleBarDefaultStyle", json)
                }


                //更改状态栏 未设置颜色时使用标题栏背景色
                it.optJSONObject("statusBar")?.let { json ->
                    if(!json.has("color")) {
                        // If titleBar is absent, the value put is null, and org.json's put removes
                        // the key, so color stays unset. If titleBar exists but has no
                        // backgroundColor, color becomes "".
                        json.put("color", it.optJSONObject("titleBar")?.optString("backgroundColor"))
                    }
                    plugin.platform.onMessage("setStatusBarStatus", json)
                }
                //标题栏右边按钮
                it.optJSONArray("rightButtons")?.let { rightButtonsJson ->
                    plugin.platform.onMessage("addRightButton", rightButtonsJson)
                }

                //标题栏左边按钮
                it.optJSONArray("leftButtons")?.let { leftButtonsJson ->
                    plugin.platform.onMessage("addLeftButton", leftButtonsJson)
                }

                if (it.has("backVisible"))
                    // A present but non-boolean value reads as false, which hides the back button;
                    // closeVisible below behaves the same way.
                    plugin.platform.onMessage("changeBack", it.optBoolean("backVisible"))

                if (it.has("closeVisible"))
                    plugin.platform.onMessage("changeClose", it.optBoolean("closeVisible"))
            }
            callback.success()
        }

        /**
         * 更改是否显示屏幕旋转按钮
         */
        private fun updateOrientationButton(json: JSONObject, plugin: NativeTitlePlugin) {
            val showOrientation = json.optString("showOrientation")
            // Only the text "false" hides the button; a JSON boolean false also reads as "false".
            // Any other value, including "0", shows it. Fragments that are not FragmentWeb are
            // ignored.
            if (showOrientation == "false") {
                ((plugin.platform.fragment as? FragmentWeb))?.hideOrientationButton()
            }else {
                ((plugin.platform.fragment as? FragmentWeb))?.showOrientationButton()
            }
        }

        /**
         * 路由到指定方向
         */
        private fun routeOrientation(plugin: NativeTitlePlugin, json: JSONObject) {
            // The orientation string is passed as-is and is "" when the key is missing.
            OrientationControl.routeScreenOrientation(
                plugin.platform.activity,
                json.optString("orientation")
            )
        }

        /**
         * 设置标题栏分割线是否显示
         */
        private fun applyTitleDividerState(plugin: NativeTitlePlugin, params: String, callback: CallbackContext) {
            val json = params.toJSONObject()
            // Negates hide. For example, hide true sends false (divider hidden), and a missing
            // hide sends true (divider shown).
            plugin.platform.onMessage("setTitleDividerState",
                !json.optBoolean("hide", false))// js调原生隐藏是false : true 显示, true :false 隐藏
            callback.success()
        }
        /**
         * 修改标题栏关闭按钮是否显示
         */
        private fun applyCloseButtonState(plugin: NativeTitlePlugin, params: String, callback: CallbackContext) {
            // Here hide is forwarded without negation and defaults to true when absent, so this
            // payload means "hide" rather than "visible".
            plugin.platform.onMessage("setCloseButtonState", params.toJSONObject().optBoolean("hide", true))
            callback.success()
        }
        /**
         * 修改标题栏返回按钮样式
         */
        private fun applyBackButtonStyle(plugin: NativeTitlePlugin, params: String, callback: CallbackContext) {
            // A missing style is sent as "", and so is a missing title or gravity in the two
            // helpers below.
            plugin.platform.onMessage("setBackButtonStyle", params.toJSONObject().optString("style", ""))
            callback.success()
        }
        /**
         * 设置标题
         */
        private fun applyTitle(plugin: NativeTitlePlugin, params: String, callback: CallbackContext) {
            plugin.platform.onMessage("setTitle", params.toJSONObject().optString("title", ""))
            callback.success()
        }
        /**
         * 设置标题对齐方式
         */
        private fun applyTitleGravity(plugin: NativeTitlePlugin, params: String, callback: CallbackContext) {
            plugin.platform.onMessage("setTitleGravity", params.toJSONObject().optString("gravity", ""))
            callback.success()
        }
        /**
         * 设置标题栏状态
         */
        private fun applyTitleBarState(plugin: NativeTitlePlugin, params: String, callback: CallbackContext) {
            // A missing state defaults to 1, the same value setTitleBar sends for visible true.
            plugin.platform.onMessage("setTitleBarState", params.toJSONObject().optInt("state", 1))
            callback.success()
        }
        /**
         * 往标题栏最右位置添加按钮
         */
        private fun addRightButtons(plugin: NativeTitlePlugin, params: String, callback: CallbackContext) {
            // optJSONArray returns null when "buttons" is missing or is not an array, so the
            // message then carries null.
            plugin.platform.onMessage("addRightButton", params.toJSONObject().optJSONArray("buttons"))
            callback.success()
        }
        /**
         * 往标题栏左边添加按钮
         */
        private fun addLeftButtons(plugin: NativeTitlePlugin, params: String, callback: CallbackContext) {
            plugin.platform.onMessage("addLeftButton", params.toJSONObject().optJSONArray("buttons"))
            callback.success()
        }
        /**
         * 激活标题栏左边指定id的按钮
         */
        private fun activateLeftButton(plugin: NativeTitlePlugin, params: String, callback: CallbackContext) {
            // The id is "" when absent.
            plugin.platform.onMessage("activeLeftButton", params.toJSONObject().optString("id"))
            callback.success()
        }
        /**
         * 重置NavigationTitle
         */
        private fun resetTitle(plugin: NativeTitlePlugin, params: String, callback: CallbackContext) {
            // The callback itself is the payload, so completing the JavaScript call depends on the
            // platform's resetTitle handling.
            plugin.platform.onMessage("resetTitle", callback)
            //不在此调用callback.success，callback交给platform结束这次调用
        }
        /**
         * 获取标题栏状态
         */
        private fun queryTitleBarStatus(plugin: NativeTitlePlugin, params: String) :String{
            // A hard cast: this throws ClassCastException when the fragment is not a FragmentWeb,
            // whereas updateOrientationButton skips such fragments.
            return (plugin.platform.fragment as FragmentWeb).getTitleBarStatus()
        }
        /**
         * 设置标题栏默认样式
         */
        private fun applyTitleBarDefaultStyle(plugin: NativeTitlePlugin, params: String, callback: CallbackContext) {
            // Forwards the whole params object unchanged; the platform picks out whichever style
            // keys it handles.
            plugin.platform.onMessage("setTitleBarDefaultStyle", params.toJSONObject())
            callback.success()
        }

        /**
         * 设置系统状态栏状态
         */
        private fun applyStatusBarStatus(plugin: NativeTitlePlugin, params: String, callback: CallbackContext) {
            plugin.platform.onMessage("setStatusBarStatus", params.toJSONObject())
            callback.success()
        }
    }

    override fun execFunctions(): Map<String, (String, CallbackContext) -> Unit> {
        // Each lambda captures this instance, so the static helpers reach the platform of the
        // plugin that received the call.
        return mapOf(
            "setTitleBar" to { params: String, callback: CallbackContext -> setTitleBar(this, params, callback) },
            "setTitleDividerState" to { params: String, callback: CallbackContext -> applyTitleDividerState(this, params, callback) },
            "setCloseButtonState" to { params: String, callback: CallbackContext -> applyCloseButtonState(this, params, callback) },
            "setBackButtonStyle" to { params: String, callback: CallbackContext -> applyBackButtonStyle(this, params, callback) },
            "setTitle" to { params: String, callback: CallbackContext -> applyTitle(this, params, callback) },
            "setTitleGravity" to { params: String, callback: CallbackContext -> applyTitleGravity(this, params, callback) },
            "setTitleBarState" to { params: String, callback: CallbackContext -> applyTitleBarState(this, params, callback) },
            "addRightButton" to { params: String, callback: CallbackContext -> addRightButtons(this, params, callback) },
            "addLeftButton" to { params: String, callback: CallbackContext -> addLeftButtons(this, params, callback) },
            "activeLeftButton" to { params: String, callback: CallbackContext -> activateLeftButton(this, params, callback) },
            "resetTitle" to { params: String, callback: CallbackContext -> resetTitle(this, params, callback) },
            "setTitleBarDefaultStyle" to { params: String, callback: CallbackContext -> applyTitleBarDefaultStyle(this, params, callback) },
            "setStatusBarStatus" to { params: String, callback: CallbackContext -> applyStatusBarStatus(this, params, callback) },
        )
    }

    override fun syncExecFunctions(): Map<String, (String) -> String> {
        // Synchronous entries return their result as the call's string value and use no callback.
        return  mapOf(
            "getTitleBarStatus" to { params: String -> queryTitleBarStatus(this, params) }
        )
    }
}
