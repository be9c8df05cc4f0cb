/*
 * Shows a modal dialog whose body Box2.getElement renders from a column div. The div is built from
 * the element's "title" and "content" strings, and either one is left out when blank. The caller
 * registers the confirmed work with onConfirm, which returns the dialog for chaining, and the
 * positive action set in init runs it.
 */
package com.rentedex.lib_a9im.provider.card2

import android.content.Context
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.toJSONArray
import com.rentedex.common.utils.toJson
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import org.json.JSONArray
import org.json.JSONObject

class Confirm(
    context: Context,
    element: JSONObject
) : ModalDialog(
    context,
    modal = Box2.getElement(context, buildContent(element))
) {


    /**
     * Stays null until onConfirm is called; the positive action uses a safe call, so confirming
     * before that does nothing.
     */
    var action: (() -> Unit)? = null

    init {
        setPositiveAction(Action {
            action?.invoke()
        })
    }

    fun onConfirm(action: () -> Unit): Confirm {
        this.action = action
        return this
    }

    companion object {
        /**
         * Lives in the companion because it is called inside the superclass constructor argument,
         * before the instance exists.
         */
        private fun buildContent(content: JSONObject) = JSONObject().also {
            it.put("tag", "div")
            it.put("orientation", "column")
            it.put("alignItems", "center")

            it.put("items", JSONArray().also { children ->
                content.optString("title").blankAsNull()?.also { title ->
                    children.put(JSONObject().also { item ->
                        item.put("tag", "text")
                        item.put("text", title)
                        // Only the title gets the "middle" size; both texts carry four-value
                        // margins, which getElement converts with dp().
                        item.put("size", "middle")
                        item.put("margin", arrayOf(0, 0, 0, 10).toJson().toJSONArray())
                    })
                }
                content.optString("content").blankAsNull()?.also {text ->
                    children.put(JSONObject().also { item ->
                        item.put("tag", "text")
                        item.put("text", text)
                        item.put("margin", arrayOf(0, 10, 0, 0).toJson().toJSONArray())
                    })
                }
            })
        }
    }
}
