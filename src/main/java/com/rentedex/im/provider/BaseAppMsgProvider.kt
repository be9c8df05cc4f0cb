/*
 * Renders and refreshes app-message cards in the chat list, keeping the parsed card on the message
 * and in storage. onBindView calls parseCard, which rebuilds the card if it is missing or over an
 * hour old and then stores it; renderContent then adds a header and footer, or a source row, to
 * the card layout. When contentJson has a refreshUrl, checkUpdate fetches new content, replaces
 * msg.content, clears the card and runs parseCard and the Box2 render calls again. onCardClick
 * marks unread messages as read on the server, then updates every local copy with the same
 * identification and sends a "sys_unread" command, and opens mobileOpenUrl in a web view.
 */
package com.rentedex.im.provider

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.rentedex.a9common.web.util.startWebView
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getFilteredDrawable
import com.rentedex.common.android.getTopActivity
import com.rentedex.common.android.margin
import com.rentedex.common.android.setTextSp
import com.rentedex.common.safe.md5
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.formatDate
import com.rentedex.common.utils.i18n
import com.rentedex.common.utils.normalPort
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObj
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.event.RefreshEvent
import com.rentedex.im.msg.AppMsg
import com.rentedex.im.msg.AppTemplate
import com.rentedex.im.msg.CardMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.OperateCmdNoPersistedMsg
import com.rentedex.im.msg.getMsg
import com.rentedex.im.msg.store
import com.rentedex.im.util.A9MessageManager
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ProviderCardBinding
import com.rentedex.lib_a9im.provider.card2.Box2
import com.rentedex.lib_a9im.utile.getParseCard
import com.rentedex.lib_a9im.utile.loadHeadById
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_db.autoClose
import com.rentedex.lib_db.entity.getCurrentUser
import com.rentedex.lib_db.entityrealm.MsgRO
import com.rentedex.lib_db.manager.getCurrentServer
import com.rentedex.lib_http.HttpRequest
import com.rentedex.lib_http.StringResponse
import com.rentedex.lib_view_style.ViewUtils
import com.rentedex.lib_view_style.view.toast.toast
import io.realm.RealmQuery
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

/**
 * Most members cast msg.content to AppMsg, so a message with any other content type fails with
 * ClassCastException.
 */
abstract class BaseAppMsgProvider <T : AppMsg> : CardMsgBaseProvider<AppMsg>() {

    override fun checkUpdate(json: JSONObject?, v: View, msg: Msg<CardMsg>,box: Box2) {
        // A missing or blank refreshUrl becomes null, and then no request is made.
        var url = (msg.content as AppMsg).contentJson?.optString("refreshUrl")?.blankAsNull()
        if(url != null) {
            // Lowercasing with Locale.ROOT lets "POST" or "GraphQL" match the branches below on
            // any device locale; a missing value means GET.
            val refreshType = (msg.content as AppMsg).contentJson?.optString("refreshType")?.blankAsNull()?.lowercase(
                Locale.ROOT) ?: "get"
            val params = (msg.content as AppMsg).contentJson?.optJSONObject("refreshParams") ?: JSONObject()
            // Relative paths get the current server's serviceUrl prefixed, so "/api/x" becomes
            // serviceUrl + "/api/x". A graphql refreshUrl that starts with "query" is a query
            // text, not a path, so it is left as it is.
            url = if(!url.startsWith("http",true) && !(refreshType == "graphql" && url.startsWith("query"))) {
                val server = getCurrentServer()
                server?.serviceUrl + url
            }else {
                url
            }
            val flow = when (refreshType) {
                "post" -> {
                    HttpRequest.post<StringResponse>(url, params.toString())
                }
                "graphql" -> {
                    // A query text is sent as a GET to serviceUrl, or to "" if there is no server.
                    // Otherwise the POST body is refreshParams.body when unFixParam is true, or
                    // else all of refreshParams as JSON.
                    if(url.startsWith("query")) {
                        val currentServer = getCurrentServer()
                        val domain = currentServer?.serviceUrl
                        HttpRequest.graphQlGet<StringResponse>(domain?:"", code = url)
                    }else {
                        val currentServer = getCurrentServer()
                        val domain = currentServer?.serviceUrl
                        HttpRequest.graphQlPost<StringResponse>(domain?:"", if(params.optBoolean("unFixParam")) params.optString("body") else params.toJson())
                    }
                }
                else -> {
                    HttpRequest.get<StringResponse>(url)
                }
            }
            v.setTag(R.id.FLOW_TAG, md5(url+params.toJson()))
            // The request is tied to the view's lifecycle owner. Failures show a toast that
            // includes the url, on the main thread.
            flow.with(v.findViewTreeLifecycleOwner()).catch(Dispatchers.Main){
                toast("第三方接口报错：$url")
            }.observe(Dispatchers.Main){
                val manager = A9MessageManager
                val oldTag = v.getTag(R.id.FLOW_TAG)
                if(oldTag != md5(url+params.toJson())) return@observe
                // The response text is parsed into a map. parseA9Message reads it at resultPath to
                // build a new message, and the flag tells it whether the type is "a9".
                val map = it.result.toObj(HashMap::class.java,false) as Map<String, Any?>?
                val newData = manager.parseA9Message(msg.targetId,map,(msg.content as AppMsg).contentJson?.optString("resultPath"),msg.type=="a9",msg)
                val appMsg = newData.content as AppMsg
                // If the refreshed content has no actionMap, the original one is copied over so
                // the card's actions keep working. If contentJson is null, nothing is copied.
                if(appMsg.contentJson?.has("actionMap")==false) {
                    appMsg.contentJson?.put("actionMap",(msg.content as AppMsg).contentJson?.opt("actionMap"))
                }
                msg.content = appMsg
                // The card is cleared so that parseCard rebuilds it from the new content instead
                // of reusing the cached one.
                msg.content.card = null
                this@BaseAppMsgProvider.parseCard(msg)
                box.renderCardMsgContent(msg.content.card)
                box.renderContent(msg)
            }
        }
    }

    override fun onCardClick(msg: Msg<CardMsg>) {
        super.onCardClick(msg)
        // Only unread messages call readContent. Local copies are updated and "sys_unread" is sent
        // after the server call emits. refresh(true) starts at once and does not wait for it.
        if((msg.content as AppMsg).status!="READ") {
            A9MessageManager.readContent(msg as Msg<AppMsg>).observe{
                readContent(msg as Msg<AppMsg>)
                msg.sendSysUnread()
            }
            A9MessageManager.refresh(true).observe()
        }
        // Before opening, the current server's serverUrl in normalPort form is removed from the
        // url. This needs a current server, because the !! throws when there is none.
        val url = (msg.content as AppMsg).mobileOpenUrl.blankAsNull()
        if(url!=null) {
            val topActive = getTopActivity()
            if(topActive!=null) {
                val server = getCurrentServer()!!
                startWebView(topActive, url.replace(server.serverUrl.normalPort(),""), true)
            }
        }
    }

    override fun onBindView(
        bindView: ProviderCardBinding,
        msg: Msg<CardMsg>
    ) {
        // The card is parsed before super.onBindView, so the base binding sees an up-to-date card.
        // The extra views are added to the root's first child.
        parseCard(msg)
        super.onBindView(bindView, msg)
        val layout = bindView.root.getChildAt(0)
        layout.renderContent(msg)
    }

    fun parseCard(item:Msg<*>) {
        val now = System.currentTimeMillis()
        val cardData = (item.content as CardMsg).card
        // If lastParse is missing, it counts as 0 and the card is always rebuilt. Example: with
        // lastParse at 10:00:00 and now at 11:00:01, the difference is 3601000 ms, which is over
        // 3600000, so the card is cleared.
        if(now - (cardData?.optLong("lastParse")?:0L)> 3600000) { // 一小时更新一次
            (item.content as CardMsg).card = null
        }
        val appMsg = item.content as AppMsg
        // needsUpdate is reset on every parse from keepRefresh, and is false when contentJson or
        // the key is missing.
        needsUpdate = appMsg.contentJson?.optBoolean("keepRefresh")?:false
        if((item.content as CardMsg).card==null) {
            (item.content as CardMsg).card =  getParseCard(appMsg)
            // The new card is stored so the next bind within the hour can reuse it.
            item.store()
        }
    }

    companion object {
        /**
         * Views are added to this layout, so it must be a ViewGroup. Type "a9" gets a full-width
         * header at index 0 and an optional footer. Any other type gets card width and a source
         * row at the end.
         */
        fun View.renderContent(item: Msg<*>) {
            val msg = item.content as AppMsg
            var isNew = item.type=="a9"
            if(isNew) {
                // -1 is MATCH_PARENT.
                this.layoutParams.width = -1
                val wrap = (this as ViewGroup)
                val wrapContent = RelativeLayout(context)
                var topView: View? = null
                // The time shows only when messageTime is positive. Its id tvID lets the sender
                // name be placed to its left.
                if(msg.messageTime>0) {
                    val time = TextView(context).apply {
                        text = msg.messageTime.formatDate("yyyy-MM-dd HH:mm")
                        setTextSp(if(item.type=="a9") 14F else 12F)
                        setTextColor(this.getColorSafety(R.color.text_medium))
                        id = R.id.tvID
                        layoutParams = RelativeLayout.LayoutParams(-2,-2).apply {
                            addRule(RelativeLayout.ALIGN_PARENT_END, -1)
                        }
                    }
                    wrapContent.addView(time)
                    topView = time
                }
                // A blank translated senderName falls back to a synchronous user lookup by
                // senderId. The name view is skipped if both are blank.
                val senderName = msg.senderName.i18n().blankAsNull()
                    ?:RongUtile.getUserInfoSync(msg.senderId).i18nName
                if(senderName.blankAsNull()!=null) {
                    val name = TextView(context).apply {
                        text = senderName
                        setTextSp(if(item.type=="a9") 14F else 12F)
                        setTextColor(this.getColorSafety(R.color.text_ultrastrong))
                        layoutParams = RelativeLayout.LayoutParams(-1,-2).apply {
                            // Next to the time, the name takes the remaining width, on one line
                            // ending in an ellipsis. Without the time, it starts at the parent's
                            // start.
                            if(topView!=null) {
                                addRule(RelativeLayout.LEFT_OF, topView.id)
                                maxLines = 1
                                ellipsize = TextUtils.TruncateAt.END
                            }else {
                                addRule(RelativeLayout.ALIGN_PARENT_START, -1)
                            }
                        }
                    }
                    wrapContent.addView(name)
                }
                wrapContent.setPadding(0,dp(14),0,0)
                // Index 0 puts the header above the existing card content.
                wrap.addView(wrapContent,0)

                val url = (item.content as? AppMsg)?.mobileOpenUrl
                // Without a mobileOpenUrl there is no footer, because there is nothing to open.
                if(url == null || url.blankAsNull() == null) return
                // Cards other than IMAGE_TEXT get a 1dp divider above the footer row.
                if(msg.templateId != AppTemplate.IMAGE_TEXT) {
                    wrap.addView(View(context).apply {
                        layoutParams = ViewGroup.MarginLayoutParams(-1,dpToPx(1))
                        setBackgroundColor(context.getColorSafety(R.color.border_weak))
                    })
                }
                wrap.addView(LinearLayout(context).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    layoutParams = ViewGroup.LayoutParams(-1,dpToPx(46))
                    // An 8dp dot tinted text_error marks the message as not yet READ.
                    if((item.content as? AppMsg)?.status != "READ") {
                        addView(View(context).apply {
                            layoutParams = LinearLayout.LayoutParams(dpToPx(8),dpToPx(8)).apply {
                                marginEnd = dpToPx(8)
                            }
                            background = context.getFilteredDrawable(R.drawable.round_max, R.color.text_error)
                        })
                    }
                    addView(TextView(context).apply {
                        text = context.resources.getString(R.string.look_details)
                        layoutParams = LinearLayout.LayoutParams(0,-2).apply {
                            weight = 1F
                        }
                        setTextColor(this@renderContent.getColorSafety(R.color.text_ultrastrong))
                        setTextSp(14F)
                    })
                    addView(ImageView(context).apply {
                        layoutParams = LinearLayout.LayoutParams(dpToPx(16),dpToPx(16))
                        setImageDrawable(BaseApplication.instance.applicationContext.getFilteredDrawable(R.drawable.ic_list_right,R.color.icon_weak))
                    })
                })
                return
            }
            // In the non-"a9" layout, the source row is appended after the content, not inserted
            // at the top.
            this.layoutParams.width = ViewUtils.cardMsgWidth
            val wrap = (this as ViewGroup)
            val wrapContent = LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(-1,-2).apply {
                }
                orientation = LinearLayout.VERTICAL
            }
            if(msg.templateId != AppTemplate.IMAGE_TEXT) {
                wrapContent.addView(View(context).apply {
                    layoutParams = ViewGroup.MarginLayoutParams(-1,dpToPx(1)).apply {
                        margin(0,0,0,0)
                    }
                    setBackgroundColor(context.getColorSafety(R.color.border_weak))
                })
            }
            wrapContent.addView(LinearLayout(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                layoutParams = ViewGroup.LayoutParams(-1,-2)
                addView(ImageView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(dp(14),dp(14)).apply {
                        marginEnd = dp(8)
                    }
                    // The 14dp icon is loaded from messageSourceCode with the "a9" type.
                    loadHeadById(msg.messageSourceCode, "a9", imageScaleType = ImageView.ScaleType.CENTER_INSIDE, margin = dp(2))
                })
                addView(TextView(context).apply {
                    // The app name from the synchronous lookup is used first. If it is blank,
                    // messageSourceName is shown.
                    text = RongUtile.getAppInfoSync(msg.messageSourceCode).i18nName.blankAsNull()?: msg.messageSourceName
                    layoutParams = LinearLayout.LayoutParams(0,-2).apply {
                        weight = 1F
                        margin(0,dp(8),0,dp(8))
                    }
                    setTextColor(this@renderContent.getColorSafety(R.color.text_ultrastrong))
                    setTextSp(12F)
                })

            })
            wrap.addView(wrapContent)
        }

        /**
         * Sends a non-persisted "sys_unread" command on the current user's "private" conversation,
         * with "" as the id when there is no user. Its info JSON holds targetId, type and
         * identification.
         */
        private fun Msg<*>.sendSysUnread() {
            val selfId = getCurrentUser()?.id?:""
            val conversation = ConversationOperator.getConversation(selfId, "private")
            val cmdContent  = OperateCmdNoPersistedMsg().apply {
                cmd =  "sys_unread"
                info = mapOf("targetId" to this@sendSysUnread.targetId,"type" to this@sendSysUnread.type,"identification" to ((this@sendSysUnread.content) as AppMsg).identification).toJson()
            }
            conversation.send(cmdContent).observe()
        }

        /**
         * Loads every stored MsgRO in this message's realm config with the same messageType and
         * identification. copyFromRealm detaches them, so they can be used after autoClose. Each
         * copy not yet READ is set to READ, stored, and announced with a RefreshEvent. A null
         * result updates nothing.
         */
        fun readContent(msg: Msg<AppMsg>) {
            val list = MsgRO.getConfig(msg.targetId,msg.type).autoClose(false) { realm ->
                val query = realm.where(MsgRO::class.java)
                query.filterByIdentification(msg)
                realm.copyFromRealm(query.findAll())
            }
            (list ?: ArrayList()).forEach {
                val item = it.getMsg()
                val ext = item.content as? AppMsg
                if(ext?.status!="READ") {
                    val newContent = item.content as? AppMsg
                    newContent?.status = "READ"
                    item.store()
                    ConversationOperator.getConversation(item).event(RefreshEvent(item))
                }
            }
        }

        /**
         * Adds both equality filters to the same query and returns it, so the caller can go on to
         * findAll.
         */
        private fun RealmQuery<MsgRO>.filterByIdentification(msg:Msg<*>): RealmQuery<MsgRO> {
            this.equalTo("messageType",msg.messageType)
                .equalTo("identification",(msg.content as AppMsg).identification)
            return this
        }

    }

}
