/*
 * Renders a card described by JSON into a vertical LinearLayout. renderCardMsgContent walks the
 * top-level "items" array and hands each entry to getElement, which maps its "tag" string to a
 * view and then applies weight, margin, padding and click handling from the same JSON. Tags with
 * no view of their own ("icon", "text_list") are first rewritten by toLayoutJson into "img" or
 * "div" JSON and fed back through getElement. A click goes through handleItemClick, which may show
 * a Confirm dialog first, and then performItemAction, which picks one of an HTTP call, a web link
 * or a meeting join. The helpers live in the companion object so Confirm can build views without a
 * Box2 instance.
 */
package com.rentedex.lib_a9im.provider.card2

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewTreeLifecycleOwner
import com.rentedex.a9common.web.util.startWebView
import com.rentedex.common.android.dp
import com.rentedex.common.android.getTopActivity
import com.rentedex.common.android.margin
import com.rentedex.common.android.padding
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.log.logD
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.blankOrNullStrAsNull
import com.rentedex.common.utils.forEach
import com.rentedex.common.utils.forEachIndexed
import com.rentedex.common.utils.toJSONArray
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.zeroAsNull
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_http.HttpRequest
import com.rentedex.lib_http.StringResponse
import com.rentedex.lib_meeting.MeetingUtils
import kotlinx.coroutines.Dispatchers
import org.json.JSONArray
import org.json.JSONObject
import kotlin.jvm.internal.Ref

open class Box2(
    context : Context
) : LinearLayout(context) {

    var onUpdateCardMsgClick: (() -> Unit)? = null

    fun renderCardMsgContent(
        content: JSONObject?,
        onUpdateCardMsgClick: (() -> Unit)? = null
    ) {
        // Layout flags are set again on every render, and clipping is turned off so children may
        // draw outside this layout's bounds and padding.
        orientation = VERTICAL
        clipChildren = false
        clipToPadding = false
        // Old views are removed before the null checks, so a null content, or one without an
        // "items" array, leaves the box empty instead of keeping the previous card.
        this.removeAllViews()
        content ?: return

        val items = content.optJSONArray("items")
        items ?: return

        items.forEach<JSONObject> {
            val context = context
            // Passing justify = true makes getElement ignore each top-level item's "weight", so
            // these items keep the width from their own layout params.
            val view = getElement(context, it, justify = true, onUpdateCardMsgClick = onUpdateCardMsgClick)
            view?.let { v -> addView(v) }
        }
    }

    companion object {

        private fun addItemDiv(
            array : JSONArray,
            it: JSONObject
        ) {
            array.put(buildKeyValueDiv(it))
        }

        /**
         * Turns one kv entry into a column div: a header with an icon and the bold key text, then
         * the value text whose "type" comes from "valueType". The icon is added whenever "keyIcon"
         * exists, even if it is empty. Missing fields become empty strings through optString, and
         * weight 1 lets two of these divs split a row.
         */
        private fun buildKeyValueDiv(it: JSONObject): JSONObject {
            val item = JSONObject().also { keyItem ->
                keyItem.put("tag", "div")
                keyItem.put("margin", arrayOf(0, 8, 0, 8).toJson().toJSONArray())
                keyItem.put("weight", 1)
                keyItem.put("orientation", "column")
            }
            val keyItemChildren = JSONArray()

            val keyItemKey = JSONObject().also { itemKey ->
                itemKey.put("tag", "div")
            }
            val keyItemKeyChildren = JSONArray()

            if (it.has("keyIcon"))
                keyItemKeyChildren.put(JSONObject().also { keyIcon ->
                    keyIcon.put("tag", "icon")
                    keyIcon.put("url", it.optString("keyIcon"))
                    keyIcon.put("color", it.optString("keyIconColor"))
                })

            keyItemKeyChildren.put(JSONObject().also { itemKeyText ->
                itemKeyText.put("tag", "text")
                itemKeyText.put("bold", true)
                itemKeyText.put("text", it.optString("key"))
            })
            keyItemKey.put("items", keyItemKeyChildren)

            keyItemChildren.put(keyItemKey)

            keyItemChildren.put(JSONObject().also { itemValue ->
                itemValue.put("tag", "text")
                itemValue.put("text", it.optString("value"))
                itemValue.put("type", it.optString("valueType"))
            })

            item.put("items", keyItemChildren)
            return item
        }

        private fun addKvPair(
            row: Ref.ObjectRef<JSONObject>,
            newArray: JSONArray,
            index: Int,
            it: JSONObject
        ) {
            // Even indexes open a pair and odd indexes close it. For indexes 0..3: index 0 adds a
            // kv div, and index 1 adds a non-line divider of size 16 and then its kv div. It then
            // pushes the finished row into newArray and starts an empty one, and 2 and 3 repeat
            // this.
            val append = index % 2
            if (append != 0) {
                val rowChildren = row.element.getJSONArray("items")
                rowChildren.put(
                    JSONObject().also { divider ->
                        divider.put("tag", "divider")
                        divider.put("line", false)
                        divider.put("size", 16)
                    }
                )
            }

            val rowChildren = row.element.getJSONArray("items")
            rowChildren.put(buildKeyValueDiv(it))

            if (append != 0) {
                // Only odd indexes commit a row, which is why the caller pads odd-length lists;
                // otherwise the last single item would stay in the uncommitted row and never reach
                // newArray.
                newArray.put(row.element)
                row.element = JSONObject().also { item ->
                    item.put("tag", "div")
                    item.put("items", JSONArray())
                }
            }
        }

        /**
         * 没有排它的 tag 有两种可以重构
         */
        private val JSONObject.toLayoutJson: JSONObject?
            get() {
                // Returns layout JSON for the two tags getElement cannot render directly, or null
                // for any other tag, in which case getElement logs the element and returns null.
                return when (optString("tag")) {
                    "icon" -> {
                        JSONObject().also { item ->
                            item.put("tag", "img")
                            // Named sizes map to numbers and an unknown or missing size falls back
                            // to 14; Button uses the same table.
                            item.put("size", when (optString("size")) {
                                "super_large" -> 20
                                "large" -> 18
                                "middle" -> 16
                                "small" -> 12
                                else -> 14
                            })
                            item.put("isClick", false)
                            item.put("url", optString("url"))
                            item.put("filter", optString("color"))
                        }
                    }
                    "text_list" -> {
                        JSONObject().also { item ->
                            val columns = if (optInt("columns") == 1) 1 else 2
                            val kvList = optJSONArray("kv")
                            // With no "kv" array the result is an empty JSONObject without a tag,
                            // which getElement cannot render, so the element is logged and
                            // dropped.
                            kvList ?: return@also

                            // Pads an odd list with a blank-keyed entry so the last row still gets
                            // its closing odd index; this changes the incoming kv array itself.
                            // For example, 3 entries become 4 and render as two rows.
                            if (columns == 2 && kvList.length() % 2 == 1)
                                kvList.put(JSONObject().also { kv ->
                                    kv.put("key", "")
                                })

                            item.put("tag", "div")
                            item.put("weight", 1)
                            item.put("orientation", "column")
                            val newArray = JSONArray()
                            if (columns == 1)
                                kvList.forEach<JSONObject> {
                                    addItemDiv(newArray, it)
                                }
                            else {
                                // The Ref.ObjectRef is a mutable holder, so addKvPair can replace
                                // the current row while the loop keeps passing the same holder.
                                val row = Ref.ObjectRef<JSONObject>()
                                row.element = JSONObject().also { item ->
                                    item.put("tag", "div")
                                    item.put("items", JSONArray())
                                }
                                kvList.forEachIndexed { index, it ->
                                    addKvPair(row, newArray, index, it)
                                }
                            }
                            item.put("items", newArray)
                        }
                    }
                    else -> null
                }
            }

        /**
         * Builds one view from element JSON, or returns null when v is null or no rendering exists
         * for its tag.
         */
        fun getElement(
            context: Context,
            v: JSONObject?,
            gravity: Int? = null,
            justify:Boolean? = false,
            onUpdateCardMsgClick:(() -> Unit)? = null
        ): View? {
            val view = when (v?.optString("tag")) {

                "avatar" -> ImageAvatar(context, v)

                "text" -> Text(context, v)

                "button" -> Button(context, v)

                "img" -> Image(context, v)

                "progress" -> Progress(context, v)

                "div" -> Div(context, v)

                "divider" -> Divider(context, v)

                "line_text" -> LineText(context, v)

                else -> null
            } ?: v?.toLayoutJson?.let {
                // The recursive call applies the rewritten object's weight, margin, padding and
                // actions. The code below then applies the original v's settings again to the same
                // view.
                getElement(context, it, gravity, justify, onUpdateCardMsgClick)
            } ?: run {
                logD { "can't render -----> $v" }
                return null
            }

            // LinearLayout params the view already set are reused so their values survive;
            // otherwise both axes use wrap_content.
            val layoutParams =
                if (view.layoutParams is LayoutParams)  view.layoutParams as LayoutParams else null
            (layoutParams ?: LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )).also {llp ->
                gravity?.let { llp.gravity = it }

                if (justify != true)
                    // A missing or zero weight means no weight. A positive value such as 1 sets
                    // the width to 0 so the parent LinearLayout divides spare width by weight.
                    v?.optInt("weight")?.zeroAsNull()?.let {
                        llp.width = 0
                        llp.weight = it.toFloat()
                    }

                view.layoutParams = llp
            }

            // Margin and padding are applied only when the array has exactly four numbers; each is
            // converted with dp() and passed in array order.
            v?.optJSONArray("margin")?.takeIf { it.length() == 4 }?.let {
                view.margin(it.optInt(0).dp(), it.optInt(1).dp(), it.optInt(2).dp(), it.optInt(3).dp())
            }

            v?.optJSONArray("padding")?.takeIf { it.length() == 4 }?.let {
                view.padding(it.optInt(0).dp(), it.optInt(1).dp(), it.optInt(2).dp(), it.optInt(3).dp())
            }

            // A click handler is attached only when hasAction() returns true for this element.
            v?.takeIf { it.hasAction() }?.also {
                onUpdateCardMsgClick?.invoke()
                view.throttleFirstClick { vvv ->
                    handleItemClick(it, view, context, vvv)
                }
            }

            return view
        }

        private fun handleItemClick(v: JSONObject, view: View, context: Context, vvv: View) {
            // The action is wrapped so that, with a "confirm" object, it runs only from the
            // dialog's positive action, and without one it runs at once.
            val loadData = { performItemAction(v, view, vvv, context) }
            v.optJSONObject("confirm")?.also {
                Confirm(context, it).onConfirm { loadData() }.show()
            } ?: loadData()
        }

        private fun performItemAction(
            v: JSONObject,
            view: View,
            vvv: View,
            context: Context
        ) {
            // Only one kind of action runs, chosen in this order: "actionUrl" as an HTTP request,
            // then "mobileLink" or "link" in a web view, then "businessAction".
            v.optString("actionUrl")?.blankOrNullStrAsNull()?.let {
                // The type is matched case-insensitively and defaults to get; only "post" sends
                // "actionParams" as the body, and any other value issues a GET.
                val actionType = v.optString("actionType")
                    ?.blankAsNull()?.lowercase() ?: "get"

                val actionParams = v.optString("actionParams")
                // A value starting with "http", which includes "https", is used as is. Any other
                // value is appended to the current server's serviceUrl, so "/card/ack" becomes
                // serviceUrl followed by "/card/ack".
                val url = if (it.startsWith("http")) it else currentServer?.serviceUrl + it

                val request = if (actionType == "post")
                    HttpRequest.post<StringResponse>(url, body = actionParams, callBackInMainThread = true)
                else
                    HttpRequest.get<StringResponse>(url, callBackInMainThread = true)

                // The request is bound to the lifecycle owner found on the rendered view, and its
                // result is observed on the main dispatcher.
                request
                    .with(ViewTreeLifecycleOwner.get(view))
                    .observe(Dispatchers.Main) {
                        handleActionResponse(vvv, it)
                    }
            } ?: (v.optString("mobileLink")?.blankOrNullStrAsNull()
                ?: v.optString("link")?.blankOrNullStrAsNull())?.also {
                    startWebView(context, it)
                } ?: v.optJSONObject("businessAction")?.also {
                    // Only the "joinConf" type is handled. It needs params.confId and a current
                    // top activity, and does nothing when there is no top activity.
                    if (it.optString("type") == "joinConf") {
                        it.optJSONObject("params")?.optString("confId")?.also { confId ->
                            val topActivity = getTopActivity() ?: return@also
                            MeetingUtils.joinMeeting(topActivity, confId).observe()
                        }
                    }
                }
        }

        private fun handleActionResponse(vvv: View, it: StringResponse) {
            vvv.onUpdateCardMsgClick()
        }
    }

}
