/*
 * Keeps a registry that maps each message type string, taken from a class's MsgTag annotation, to
 * a Content class and a BaseProvider instance, filled once in the object's init block. getContent
 * turns a type plus serialized content into a Content object, and getProvider supplies the
 * provider for a type. getViewType and getProvider(Int) translate between a type and a 1-based
 * position in the registered key set. The init block also registers the matching SDK message
 * classes with RongConversationOperator.
 */
package com.rentedex.im.util

import com.rentedex.common.utils.toObj
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.conversation.RongConversationOperator
import com.rentedex.im.msg.A9AppMsg
import com.rentedex.im.msg.AppMsg
import com.rentedex.im.msg.BlankMsg
import com.rentedex.im.msg.CallStartMsg
import com.rentedex.im.msg.CardMsg
import com.rentedex.im.msg.CloudMeetingMsg
import com.rentedex.im.msg.ContactCardMsg
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.FileMsg
import com.rentedex.im.msg.GifEmojiMsg
import com.rentedex.im.msg.GifMsg
import com.rentedex.im.msg.GroupAnnouncementMsg
import com.rentedex.im.msg.GroupNotificationMsg
import com.rentedex.im.msg.ImageEmojiMsg
import com.rentedex.im.msg.ImageMsg
import com.rentedex.im.msg.LocationMsg
import com.rentedex.im.msg.MeetingMsg
import com.rentedex.im.msg.MeetingOperateRecordMsg
import com.rentedex.im.msg.MergeMsg
import com.rentedex.im.msg.OperateCmdMsg
import com.rentedex.im.msg.OperateCmdNoPersistedMsg
import com.rentedex.im.msg.ReadMsg
import com.rentedex.im.msg.RecallCmdMsg
import com.rentedex.im.msg.RecallMsg
import com.rentedex.im.msg.RichTextMsg
import com.rentedex.im.msg.SettingMsg
import com.rentedex.im.msg.ShakeWinMsg
import com.rentedex.im.msg.TextMsg
import com.rentedex.im.msg.UnknowMsg
import com.rentedex.im.msg.VideoMsg
import com.rentedex.im.msg.VoiceFileMsg
import com.rentedex.im.msg.WebLinkMsg
import com.rentedex.im.provider.BaseProvider
import com.rentedex.im.provider.UnKnowProvider
import com.rentedex.lib_a9im.message.AppCardMessage
import com.rentedex.lib_a9im.message.CardMessage
import com.rentedex.lib_a9im.message.FolderMessage
import com.rentedex.lib_a9im.message.MergeTransmitMessage
import com.rentedex.lib_a9im.message.OperateCmdMessage
import com.rentedex.lib_a9im.message.OperateCmdNoPersistedMessage
import com.rentedex.lib_a9im.message.RichContentMessage
import com.rentedex.lib_a9im.message.SettingMessage
import com.rentedex.lib_a9im.message.ShakeWinMessage
import com.rentedex.lib_a9im.message.UpdateMsgNotificationMessage
import com.rentedex.lib_a9im.message.VideoMessage
import com.rentedex.lib_a9im.message.WebLinkMessage
import io.rong.message.CallStartMessage
import io.rong.message.CloudMeetingMessage
import io.rong.message.ContactCardMessage
import io.rong.message.FileMessage
import io.rong.message.GIFEmojiMessage
import io.rong.message.GIFMessage
import io.rong.message.GroupAnnouncementMessage
import io.rong.message.GroupNotificationMessage
import io.rong.message.ImageEmojiMessage
import io.rong.message.ImageMessage
import io.rong.message.LocationMessage
import io.rong.message.MeetingMessage
import io.rong.message.MeetingOperateRecordMessage
import io.rong.message.ReadReceiptMessage
import io.rong.message.RecallCommandMessage
import io.rong.message.RecallNotificationMessage
import io.rong.message.TextMessage
import io.rong.message.VoiceFileMessage

object MsgParser {

    //消息类_类型 map
    private val msgClassesByType = HashMap<String, Class<out Content>>()

    //MessageItemProvider _类型 map
    private val providersByType = HashMap<String, BaseProvider<*, *>>()

    /**
     * Never returns null: an unregistered type, or a null result from toObj, yields an UnknowMsg
     * that carries the requested type.
     */
    fun getContent(type: String, content: String): Content {
        msgClassesByType[type]?.also { contentClass ->
            return content.toObj(contentClass) ?: return UnknowMsg().also { it.type = type }
        }
        return UnknowMsg().also { it.type = type }
    }

    /**
     * Unregistered types get a new UnKnowProvider on every call rather than a shared one.
     */
    fun getProvider(type: String): BaseProvider<*, *> {
        return providersByType[type] ?: return UnKnowProvider()
    }

    /**
     * 返回类型在已注册类型集合中的位置加一
     */
    fun getViewType(type: String): Int {
        // indexOf gives -1 for an unregistered type, so that case maps to 0, and registered types
        // get 1 up to the count. HashMap key order follows hashing, not registration order, but it
        // stays fixed while no types are added, which keeps these numbers consistent with
        // getProvider(Int); for example, keys iterating as [x, y, z] give y the value 2.
        return (msgClassesByType.keys).indexOf(type) + 1
    }

    /**
     * Returns false and stores nothing when the class lacks MsgTag. The provider class is built by
     * reflection, so it needs a no-argument constructor, and each call creates a new instance.
     */
    fun register(msg: Class<out Content>): Boolean {
        val annotation = msg.getAnnotation(MsgTag::class.java) ?: return false
        msgClassesByType[annotation.msgType] = msg
        providersByType[annotation.msgType] = annotation.provider.java.newInstance()
        return true
    }

    fun getProvider(i: Int): BaseProvider<*, *> {
        // Reverses getViewType: i must lie in 1..number of registered types, because elementAt
        // throws outside that range; with keys [x, y, z], i = 2 picks y's provider.
        return providersByType[(msgClassesByType.keys).elementAt(i - 1)] ?: return UnKnowProvider()
    }

    /**
     * Runs once, on first use of MsgParser, so every lookup sees the full registry. Most lines
     * pair a local Content class with the SDK message class handed to RongConversationOperator;
     * BlankMsg, A9AppMsg and UnknowMsg are registered only locally, and the last two SDK classes
     * have no local counterpart.
     */
    init {
        register(AppMsg::class.java)
        RongConversationOperator.register(AppCardMessage::class.java)
        register(CardMsg::class.java)
        RongConversationOperator.register(CardMessage::class.java)
        register(ContactCardMsg::class.java)
        RongConversationOperator.register(ContactCardMessage::class.java)
        register(FileMsg::class.java)
        RongConversationOperator.register(FileMessage::class.java)
        register(GifMsg::class.java)
        RongConversationOperator.register(GIFMessage::class.java)
        register(GroupNotificationMsg::class.java)
        RongConversationOperator.register(GroupNotificationMessage::class.java)
        register(ImageMsg::class.java)
        RongConversationOperator.register(ImageMessage::class.java)
        register(LocationMsg::class.java)
        RongConversationOperator.register(LocationMessage::class.java)
        register(MeetingMsg::class.java)
        RongConversationOperator.register(MeetingMessage::class.java)
        register(MeetingOperateRecordMsg::class.java)
        RongConversationOperator.register(MeetingOperateRecordMessage::class.java)
        register(MergeMsg::class.java)
        RongConversationOperator.register(MergeTransmitMessage::class.java)
        register(ReadMsg::class.java)
        RongConversationOperator.register(ReadReceiptMessage::class.java)
        register(RecallMsg::class.java)
        RongConversationOperator.register(RecallNotificationMessage::class.java)
        register(RecallCmdMsg::class.java)
        RongConversationOperator.register(RecallCommandMessage::class.java)
        register(OperateCmdMsg::class.java)
        RongConversationOperator.register(OperateCmdMessage::class.java)
        register(OperateCmdNoPersistedMsg::class.java)
        RongConversationOperator.register(OperateCmdNoPersistedMessage::class.java)
        register(RichTextMsg::class.java)
        RongConversationOperator.register(RichContentMessage::class.java)
        register(SettingMsg::class.java)
        RongConversationOperator.register(SettingMessage::class.java)
        register(ShakeWinMsg::class.java)
        RongConversationOperator.register(ShakeWinMessage::class.java)
        register(TextMsg::class.java)
        RongConversationOperator.register(TextMessage::class.java)
        register(VideoMsg::class.java)
        RongConversationOperator.register(VideoMessage::class.java)
        register(VoiceFileMsg::class.java)
        RongConversationOperator.register(VoiceFileMessage::class.java)
        register(WebLinkMsg::class.java)
        RongConversationOperator.register(WebLinkMessage::class.java)
        register(CallStartMsg::class.java)
        RongConversationOperator.register(CallStartMessage::class.java)
        register(ImageEmojiMsg::class.java)
        RongConversationOperator.register(ImageEmojiMessage::class.java)
        register(GifEmojiMsg::class.java)
        RongConversationOperator.register(GIFEmojiMessage::class.java)
        register(CloudMeetingMsg::class.java)
        RongConversationOperator.register(CloudMeetingMessage::class.java)
        register(GroupAnnouncementMsg::class.java)
        RongConversationOperator.register(GroupAnnouncementMessage::class.java)
        register(BlankMsg::class.java)

        //不处理
        register(A9AppMsg::class.java)
        //不支持
        register(UnknowMsg::class.java)
        RongConversationOperator.register(UpdateMsgNotificationMessage::class.java)
        RongConversationOperator.register(FolderMessage::class.java)
    }
}
