/*
 * Supplies the login screen's checkbox drawable and sends login requests. login copies the
 * credential fields for the given login type out of params into a JSON object. It then adds the
 * device id and a fixed terminal value and posts the object through OkHttpUtil with an explicit
 * JSON content type.
 */
package com.rentedex.collie.util

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.StateListDrawable
import com.google.gson.Gson
import com.rentedex.collie.R
import com.rentedex.comi.http.util.OkHttpUtil
import org.json.JSONException
import org.json.JSONObject

object LoginUtil {
    var gson : Gson = Gson()
    fun getCheckBox(ctx: Context): StateListDrawable {

        val checkDrawable =
            ctx.resources.getDrawable(R.drawable.comi_round_agree)
        val unCheckDrawable =
            ctx.resources.getDrawable(R.drawable.login_icon_server_not_select)
        val retDrawable = StateListDrawable()

        checkDrawable.setColorFilter(
            Color.parseColor("#297ffb"),
            PorterDuff.Mode.SRC_ATOP
        )
        // StateListDrawable uses the first state set that matches, so the checked state goes first
        // and the empty set, which matches everything, must be added last as the fallback.
        retDrawable.addState(
            intArrayOf(android.R.attr.state_checked),
            checkDrawable
        )
        retDrawable.addState(intArrayOf(), unCheckDrawable)

        return retDrawable
    }

    @Throws(JSONException::class)
    fun login(context: Context,url:String,type: String,params:Map<String,String>,callback: OkHttpUtil.OkHttpCallback<String>){
        val jsonObject=JSONObject()
        // Empty params return before any request, and the callback is never invoked. Types other
        // than SEED, USERNAME and MOBILE still send, carrying only clientUid and terminal.
        if (params.isEmpty()) return
        when(type){
            LoginType.SEED.type -> {
                jsonObject.put("seed", params["seed"])
                jsonObject.put("loginType", LoginType.SEED.type)
            }
            LoginType.USERNAME.type ->{
                jsonObject.put("loginName", params["loginName"])
                jsonObject.put("password", params["password"])
                jsonObject.put("loginType", LoginType.USERNAME.type)
            }
            LoginType.MOBILE.type ->{
                jsonObject.put("token", params["token"])
                jsonObject.put("loginType", LoginType.MOBILE.type)
            }
        }
        jsonObject.put(
            "clientUid",
            SystemUtil.getDeviceId(context)
        )
        jsonObject.put("terminal", "androidphone")
        val headers = HashMap<String, String>().apply {
            put("Content-Type", "application/json") // 显式设置Content-Type为JSON
        }
        OkHttpUtil.postJsonAsync(
            url,
            headers,
            jsonObject.toString(),
            callback
        )
    }

}
