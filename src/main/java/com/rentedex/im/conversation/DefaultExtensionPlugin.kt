/*
 * An extension plugin whose red dot depends on the rich-text draft stored under a key built from
 * the operator's targetId, read fresh on each showRed call.
 */
package com.rentedex.im.conversation

import android.graphics.drawable.Drawable
import com.rentedex.common.utils.toObj
import com.rentedex.im.extension.plugin.CustomPlug
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_richcontent.RichContentEditPannel

/**
 * title is forced non-null here, so a null title throws when the plugin is constructed.
 */
class DefaultExtensionPlugin(private val operator: RongConversationOperator, title: String?, drawable: Drawable?, function: (Any, Any) -> Unit) :
    CustomPlug(title!!, drawable, function) {
    override fun showRed(): Boolean {
        // 当前会话保存的富文本内容有标题或正文时显示小红点
        return DataManager.getString("rich:${operator.targetId}").toObj(RichContentEditPannel.Content::class.java)?.let { it.title.isNotEmpty() || it.content.isNotEmpty() } ?: false
    }
}
