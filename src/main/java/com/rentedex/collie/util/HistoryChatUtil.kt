/*
 * Wraps chat-history requests and groups the results for display. Each network method resolves an
 * endpoint through UrlConfigManager by key and posts JSON asynchronously through OkHttpUtil. The
 * caller's Type and callback go straight through, so parsing and threading of replies depend on
 * OkHttpUtil. groupChats does no I/O: it sorts HistoryChatBean items by createTime into headed
 * sections for a list. showDialog builds a confirmation CommonDialog.
 */
package com.rentedex.collie.util

import android.content.Context
import android.graphics.Color
import android.icu.util.Calendar
import com.rentedex.collie.dialog.CommonDialog
import com.rentedex.comi.common.BaseActivity
import com.rentedex.comi.common.viewmodel.bean.HistoryChatBean
import com.rentedex.comi.common.viewmodel.bean.HistoryChatItem
import com.rentedex.comi.http.url.UrlConfigManager
import com.rentedex.comi.http.util.OkHttpUtil
import java.lang.reflect.Type

object HistoryChatUtil {

    fun getHistoryChat(context: Context, jsonParams: String, type: Type, callback: OkHttpUtil.OkHttpCallback<*>) {
        val url = UrlConfigManager.getFullUrl("chatHistory",context)

        OkHttpUtil.postJsonAsync(
            url = url,
            headers = null,
            jsonBody = jsonParams,
            type = type,
            callback = callback
        )
    }

    fun deleteHistoryChat(
        context: Context,
        id: String,
        type: Type,
        callback: OkHttpUtil.OkHttpCallback<*>
    ) {
        // The deleteChat URL carries a replaceParam placeholder that is swapped for the id, and
        // the request body is sent empty.
        OkHttpUtil.postJsonAsync(
            url = UrlConfigManager.getFullUrl("deleteChat",context)
                .replace("replaceParam",id),
            headers = null,
            jsonBody = "",
            type = type,
            callback = callback
        )
    }
    fun deleteHistoryChats(
        context: Context,
        idsJson: String,
        type: Type,
        callback: OkHttpUtil.OkHttpCallback<*>
    ){
        // idsJson is posted as-is, so the caller must already have serialized the id list to JSON.
        OkHttpUtil.postJsonAsync(
            url = UrlConfigManager.getFullUrl("deleteChats",context),
            headers = null,
            jsonBody = idsJson,
            type = type,
            callback = callback
        )
    }
    fun updateHistoryChat(
        context: Context,
        id: String,
        type: Type,
        paramsJson: String,
        callback: OkHttpUtil.OkHttpCallback<*>
    ){
        OkHttpUtil.postJsonAsync(
            url = UrlConfigManager.getFullUrl("updateChat",context),
            headers = null,
            jsonBody = paramsJson,
            type = type,
            callback = callback
        )
    }

    /**
     * createTime is read as epoch milliseconds and compared in the device's default time zone and
     * calendar. Items keep their input order inside each section. Sections appear as today, then
     * this month, then earlier. An empty section gets no header, so an empty input yields an empty
     * list.
     */
    fun groupChats(chats: List<HistoryChatBean>): List<HistoryChatItem> {
        val now = System.currentTimeMillis()

        val calendar = Calendar.getInstance().apply {
            timeInMillis = now
        }

        val currentYear = calendar.get(Calendar.YEAR)
        val currentMonth = calendar.get(Calendar.MONTH)
        val currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR)

        val todayList = mutableListOf<HistoryChatBean>()
        val currentMonthList = mutableListOf<HistoryChatBean>()
        val earlierList = mutableListOf<HistoryChatBean>()

        for (item in chats) {
            val itemTime = Calendar.getInstance().apply {
                timeInMillis = item.createTime
            }

            val itemYear = itemTime.get(Calendar.YEAR)
            val itemMonth = itemTime.get(Calendar.MONTH)
            val itemDayOfYear = itemTime.get(Calendar.DAY_OF_YEAR)

            // Order matters: today must be tested first because a same-day item also matches the
            // month test. Comparing YEAR as well keeps the same day or month of another year out.
            // Such items, and any in other months, land in earlier; for example, an item exactly
            // one year old has an equal DAY_OF_YEAR but a different YEAR.
            when {
                currentYear == itemYear && currentDayOfYear == itemDayOfYear -> {
                    todayList.add(item)
                }

                currentYear == itemYear && currentMonth == itemMonth -> {
                    currentMonthList.add(item)
                }

                else -> {
                    earlierList.add(item)
                }
            }
        }

        val result = mutableListOf<HistoryChatItem>()

        if (todayList.isNotEmpty()) {
            result.add(HistoryChatItem.Header("今天"))
            result.addAll(todayList.map { HistoryChatItem.ChatItem(it) })
        }

        if (currentMonthList.isNotEmpty()) {
            result.add(HistoryChatItem.Header("本月"))
            result.addAll(currentMonthList.map { HistoryChatItem.ChatItem(it) })
        }

        if (earlierList.isNotEmpty()) {
            result.add(HistoryChatItem.Header("更早"))
            result.addAll(earlierList.map { HistoryChatItem.ChatItem(it) })
        }

        return result
    }
    /**
     * butnName labels the right button, shown in red against a blue left button; tapping the right
     * button calls confirmAction with false.
     */
    fun showDialog(activity: BaseActivity, message: String, butnName:String, confirmAction: (confirm: Boolean) -> Unit){
        CommonDialog(activity,message,"")
            .setRightText(butnName)
            .setRightTextColor(Color.parseColor("#FF4F4B"))
            .setLeftTextColor(Color.parseColor("#4379FF"))
            .setRightClick {
                confirmAction(false)
            }
            .show()
    }
}
