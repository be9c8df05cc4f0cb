/*
 * Connects a conversation to the RongIMClient SDK: it loads local and remote history, sends,
 * recalls, deletes and downloads messages, searches across conversations and changes notification
 * settings. Sending goes from send into sendContent, which builds, stores and uploads the outgoing
 * Message. It then passes through sendFlowAble, which queues sendInternal on the shared
 * funQueueTask chain before dispatchSend hands the message to the SDK. Loading goes from
 * getMessageListInternal through fetchHistoryMessages, then handleHistoryData (which may pull and
 * merge remote history), then filterRecalledMsgs and markLatestRead. Recall and operate commands
 * that arrive before their target message is known wait in per-instance maps until a loaded page
 * contains that target. The companion object keeps the registry of SDK message classes and the
 * search caches that all instances share.
 */
package com.rentedex.im.conversation

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.PadMainInstance
import com.rentedex.a9common.utils.isExecutiveMode
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.getFileTruePath
import com.rentedex.common.android.requirePermission
import com.rentedex.common.android.topActivity
import com.rentedex.common.ext.findActivity
import com.rentedex.common.log.logD
import com.rentedex.common.utils.BitmapCompressUtil
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.Resolver
import com.rentedex.common.utils.VideoUtil
import com.rentedex.common.utils.delay
import com.rentedex.common.utils.removeAt
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObj
import com.rentedex.im.adapter.MsgData
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.event.CmdEvent
import com.rentedex.im.event.MeetingFinishEvent
import com.rentedex.im.event.RecallEvent
import com.rentedex.im.event.RefreshEvent
import com.rentedex.im.event.RefreshPluginsEvent
import com.rentedex.im.event.SysAppUnreadEvent
import com.rentedex.im.extension.ConversationExtension
import com.rentedex.im.extension.plugin.CustomPlug
import com.rentedex.im.extension.plugin.ImagePlugin
import com.rentedex.im.extension.plugin.LocationPlugin
import com.rentedex.im.extension.plugin.MeetingPlugin
import com.rentedex.im.extension.plugin.Plugin
import com.rentedex.im.msg.ContactCardMsg
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.FileMsg
import com.rentedex.im.msg.GifMsg
import com.rentedex.im.msg.GroupNotificationMsg
import com.rentedex.im.msg.ImageMsg
import com.rentedex.im.msg.LocationMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.OperateCmdMsg
import com.rentedex.im.msg.RecallCmdMsg
import com.rentedex.im.msg.RecallMsg
import com.rentedex.im.msg.RichTextMsg
import com.rentedex.im.msg.TextMsg
import com.rentedex.im.msg.VideoMsg
import com.rentedex.im.msg.VoiceFileMsg
import com.rentedex.im.msg.latestMsg
import com.rentedex.im.msg.storeAndRefresh
import com.rentedex.im.msg.toMessage
import com.rentedex.im.msg.toMsgInfo
import com.rentedex.im.msg.updateLatestMsg
import com.rentedex.im.util.A9MessageManager
import com.rentedex.im.util.QueueUtils
import com.rentedex.im.util.findConversation
import com.rentedex.im.util.toBase64
import com.rentedex.imageselector.CustomRequest
import com.rentedex.lib_a9basebiz.plugin.ChatPlugin
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.activity.ConversationActivity
import com.rentedex.lib_a9im.activity.FileViewFragment
import com.rentedex.lib_a9im.activity.GroupTab
import com.rentedex.lib_a9im.conversation.dao.ConversationInfoDao
import com.rentedex.lib_a9im.entity.GroupSetting
import com.rentedex.lib_a9im.handler.VideoMessageHandler
import com.rentedex.lib_a9im.message.VideoMessage
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_a9im.utile.conversationIconTitleSync
import com.rentedex.lib_contact.PersonSelectWebFragment
import com.rentedex.lib_contact.data.OrgMemberData
import com.rentedex.lib_db.entity.ExtraInfo
import com.rentedex.lib_db.entity.Group
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.entityrealm.ConversationRO
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_filechooser.FileChoiceFragment
import com.rentedex.lib_meeting.CustomNotifyHandler
import com.rentedex.lib_meeting.MeetingUtils
import com.rentedex.lib_richcontent.replaceImageAndAt
import com.rentedex.lib_videorecord.VideoRecordActivity
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.toast.toast
import io.rong.IMKitRequest
import io.rong.common.FileUtils
import io.rong.common.RLog
import io.rong.extensions.RongIpcUtil
import io.rong.imkit.manager.AudioPlayManager
import io.rong.imlib.IRongCallback
import io.rong.imlib.MessageTag
import io.rong.imlib.NativeClient
import io.rong.imlib.RongCommonDefine
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.MessagePushConfig
import io.rong.imlib.model.RemoteHistoryMsgOption
import io.rong.message.FileMessage
import io.rong.message.GroupNotificationMessage
import io.rong.message.ImageMessage
import io.rong.message.ImageMessageHandler
import io.rong.message.LocationMessage
import io.rong.message.LocationMessageHandler
import io.rong.message.MediaMessageContent
import io.rong.message.RecallNotificationMessage
import io.rong.message.utils.BitmapUtil
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.nio.charset.Charset

/**
 * Abstract base for conversations backed by RongIMClient. type must be a lowercase name whose
 * uppercase form is a Conversation.ConversationType constant, because many calls use
 * valueOf(type.uppercase()) and an unknown name throws IllegalArgumentException. Subclasses supply
 * getPendingPlugins.
 */
abstract class RongConversationOperator(targetId: String, type: String) :
    ConversationOperator(targetId, type) {
    /**
     * Cached copy of the persisted "msgHasPre" flag. It is null until loadMsgHasPre first reads
     * DataManager, then true or false. clearMsgHasPre writes false through to storage, so later
     * loads in the "Pre" direction stop asking the server for older history.
     */
    private var msgHasPre: Boolean? = null
    /**
     * Unread count of the stored conversation, captured in onEnter before super.onEnter runs; 0
     * when there is no conversationRO.
     */
    var unreadCountWhenEnter = 0
    /**
     * Time of the last remote pull in the "After" direction. getRemoteMessageList answers with an
     * empty page while less than 30000 ms have passed since this time.
     */
    var lastMoreTime = 0L
    /**
     * When false, reconnectByCode skips the NOT_IN_GROUP dialog.
     */
    var notInGroupEnable = true
    /**
     * Recall commands whose target message has not been matched yet, keyed by the target's
     * messageUId. Filled by filterRecalledMsgs, onRecallCmd and the error path of onRecallCmd.
     * Drained by onHandleRecallMsg and by the time-window pass in filterRecalledMsgs, and emptied
     * in onLeave.
     */
    private val recallCmds = hashMapOf<String, Msg<RecallCmdMsg>>()
    /**
     * Operate commands waiting for their target message, keyed by the target's messageUId. Filled
     * by filterRecalledMsgs and onCmdMsg, removed by filterRecalledMsgs once the target appears in
     * a page, and emptied in onLeave.
     */
    private val operateCmds = hashMapOf<String, Msg<OperateCmdMsg>>()
    /**
     * Message type string read from the MsgTag annotation on RecallMsg, or empty when the
     * annotation is absent. Every recall notice this class builds gets it as messageType.
     */
    private val recallMsgType =
        RecallMsg::class.java.getAnnotation(MsgTag::class.java)?.msgType ?: ""

    /**
     * Shared registry, caches and helpers. Helpers that act on one conversation take the operator
     * as a parameter.
     */
    companion object {
        /**
         * Runs once when the companion is first initialized and points the ChatPlugin entry points
         * for private chat, group chat and jump-to-message at this class.
         */
        init {
            ChatPlugin.startPrivateChat = { id: String, title: String ->
                ConversationOperator.getConversation(id, "private").startConversation(title)
            }
            ChatPlugin.startGroupChat = { id: String, title: String ->
                ConversationOperator.getConversation(id, "group").startConversation(title)
            }
            ChatPlugin.jumpToMessageAction = { params: String ->
                startChatFromParams(params)
            }
        }

        /**
         * Maps an SDK object name (a MessageTag value) to its MessageContent class and is filled
         * by register. getMessageContent, getMessageContentExcludeLocal and parseMessage all look
         * classes up here, so a type that was never registered converts to null.
         */
        val messageClasses = hashMapOf<String, Class<*>>()
        /**
         * Search results keyed by keyword, targetId and conversation type concatenated.
         * searchMessage clears it on every miss, so it holds the latest query, which later page
         * requests for the same query reuse.
         */
        val messageSearchCache = hashMapOf<String, List<Message>>()
        /**
         * Cross-conversation search rows keyed by keyword. The map is cleared on a miss or a
         * refresh, so it keeps one keyword at a time.
         */
        val mergeSearchCache = hashMapOf<String, ArrayList<JSONObject>>()

        /**
         * Opens the conversation a serialized Msg belongs to and passes the message along. When
         * Msg.parse returns null, nothing happens.
         */
        private fun startChatFromParams(params: String) {
            Msg.parse(params)?.let {
                ConversationOperator.getConversation(it).startConversation(msg = it)
            }
        }

        /**
         * Turns an app-side Content into the SDK MessageContent registered under the same type
         * tag. The Content is serialized to JSON and passed as UTF-8 bytes to the class's
         * ByteArray constructor, the constructor SDK message classes decode payloads with. Returns
         * null when the Content has no MsgTag or its type was never registered.
         */
        fun getMessageContent(msg: Content): MessageContent? {
            val clazz = messageClasses[msg.javaClass.getAnnotation(MsgTag::class.java)?.msgType ?: ""]
                ?: return null
            return clazz.getDeclaredConstructor(ByteArray::class.java)
                .newInstance(msg.toJson().toByteArray(Charsets.UTF_8)) as MessageContent
        }

        /**
         * Rebuilds an SDK content from its own encodeExcludeLocal bytes, giving a copy without
         * local-only fields; sendInternal uses it right before the network send. The lookup uses
         * the SDK MessageTag value, and an unregistered class gives null.
         */
        fun getMessageContentExcludeLocal(msg: MessageContent): MessageContent? {
            val clazz = messageClasses[msg.javaClass.getAnnotation(MessageTag::class.java)?.value ?: ""]
                ?: return null
            return clazz.getDeclaredConstructor(ByteArray::class.java)
                .newInstance(msg.encodeExcludeLocal()) as MessageContent
        }

        /**
         * Registers the class with the SDK and records it in messageClasses under its MessageTag
         * value. A class without a MessageTag returns false and is not registered.
         */
        fun register(clz: Class<out MessageContent>): Boolean {
            clz.getAnnotation(MessageTag::class.java)?.value?.let {
                RongIMClient.registerMessageType(clz)
                messageClasses[it] = clz
                return true
            }
            return false
        }

        /**
         * Fire-and-forget: success and error are both ignored here and in the two setters below.
         */
        fun removeNotificationQuietHours() {
            RongIMClient.getInstance().removeNotificationQuietHours(object : RongIMClient.OperationCallback() {
                override fun onSuccess() {}

                override fun onError(code: RongIMClient.ErrorCode?) {}
            })
        }

        /**
         * startTime is passed through as the SDK's quiet-hours start string, and spanMinutes sets
         * how long the quiet period lasts.
         */
        fun setNotificationQuietHours(startTime: String, spanMinutes: Int) {
            RongIMClient.getInstance().setNotificationQuietHours(
                startTime,
                spanMinutes,
                object : RongIMClient.OperationCallback() {
                    override fun onSuccess() {}

                    override fun onError(code: RongIMClient.ErrorCode?) {}
                })
        }

        fun setShowPushContent(show: Boolean) {
            RongIMClient.getInstance().setPushContentShowStatus(show, object : RongIMClient.OperationCallback() {
                override fun onSuccess() {}

                override fun onError(code: RongIMClient.ErrorCode?) {}
            })
        }

        /**
         * Loads every message of one object name (file messages by default) from a conversation by
         * paging backwards. Each call asks for messages older than the last message in list,
         * starting from -1, which means the newest, with Int.MAX_VALUE as the count. It recurses
         * with the grown list until a page comes back empty. action runs once at that point, or at
         * the first error, with list holding whatever was collected so far.
         */
        fun getMsgByConversation(
            conversation: Conversation,
            list: ArrayList<Message>,
            objectName: String? = "RC:FileMsg",
            action: () -> Unit
        ) {
            RongIMClient.getInstance().getHistoryMessages(
                conversation.conversationType,
                conversation.targetId,
                objectName,
                if (list.isEmpty()) -1 else list.last().messageId,
                Int.MAX_VALUE,
                object : RongIMClient.ResultCallback<List<Message>>() {
                    override fun onSuccess(messages: List<Message>?) {
                        if (messages.isNullOrEmpty()) {
                            action()
                        } else {
                            // keep paging from the oldest loaded message
                            list.addAll(messages)
                            getMsgByConversation(conversation, list, objectName, action)
                        }
                    }

                    override fun onError(code: RongIMClient.ErrorCode?) {
                        action()
                    }
                })
        }

        /**
         * Lists file messages from every group and private conversation as
         * FileChoiceFragment.FileData rows, via getConversationList and
         * collectConversationMessages.
         */
        fun getDownloadFile(): FlowAble<ArrayList<FileChoiceFragment.FileData>> =
            getConversationList().nextAsync { cs, resolver -> collectConversationMessages(cs, resolver) }

        /**
         * Makes sure a FileData has a usable local file and emits the same object with localPath
         * filled in. The file is the existing path, the SDK local path found by message uid, or a
         * fresh download.
         */
        fun getFileLocalPath(fileData: FileChoiceFragment.FileData): FlowAble<FileChoiceFragment.FileData> =
            FlowAble.createAsync<FileChoiceFragment.FileData> { resolveFileLocalPath(fileData, it) }
                .next { identityFileData(it) }

        /**
         * Builds one result row per conversation that has matches, then returns one page of them.
         * Rows are cached per keyword, so paging through the same keyword reuses the first search
         * unless refresh is true.
         */
        fun searchMergeMessage(
            keyword: String,
            page: Int,
            pageSize: Int,
            refresh: Boolean = false
        ): FlowAble<List<JSONObject>> {
            val able = if (mergeSearchCache[keyword] != null && !refresh) {
                FlowAble.next(mergeSearchCache[keyword]!!)
            } else {
                mergeSearchCache.clear()
                val list = arrayListOf<JSONObject>()
                // Conversations of type "a9" are skipped, as are those whose latest message
                // sentTime equals their hideTime.
                val conversations = ConversationInfoDao.getInstance()!!.getConfigurationListByPath()
                    .filter { it.conversationType != "a9" && it.latestMsg.sentTime != it.hideTime }
                // One async SDK search per conversation runs through FlowAble.all, and
                // mergeSearchResults folds the resulting array into list.
                FlowAble.all(conversations.map { ro ->
                    FlowAble.createAsync<List<Message>> { searchMergeConversation(ro, keyword, it) }
                }).next { mergeSearchResults(keyword, list, it) }
            }
            // Pages are sliced with both ends clamped to the size. With 25 rows and pageSize 10,
            // page 2 gives rows 20 until 25, and page 3 gives an empty list instead of throwing.
            return able.next {
                it.subList(
                    (page * pageSize).coerceAtMost(it.size),
                    ((page + 1) * pageSize).coerceAtMost(it.size)
                )
            }
        }

        /**
         * Searches one conversation when targetId is given, otherwise every conversation except
         * type "a9". Returns one page of Msg objects converted from the cached SDK messages, which
         * are sorted by messageId from highest to lowest.
         */
        fun searchMessage(
            keyword: String,
            page: Int,
            pageSize: Int,
            targetId: String? = null,
            conversationType: String? = null
        ): FlowAble<List<Msg<out Content>>> {
            // The cache key is plain string concatenation, so a null targetId and type appear as
            // the text "null": keyword "hi" alone gives the key "hinullnull".
            val able = if (messageSearchCache["$keyword$targetId$conversationType"] != null) {
                FlowAble.next(messageSearchCache["$keyword$targetId$conversationType"]!!)
            } else {
                // Any miss drops all earlier keys, so only the newest query stays cached.
                messageSearchCache.clear()
                if (targetId != null) {
                    FlowAble.createAsync<List<Message>> {
                        searchInConversation(conversationType, targetId, keyword, it)
                    }.next { cacheSortedMessages(keyword, targetId, conversationType, it) }
                } else {
                    val conversations = ConversationInfoDao.getInstance()!!.getConfigurationListByPath()
                        .filter { it.conversationType != "a9" }
                    FlowAble.all(conversations.map { ro ->
                        FlowAble.createAsync<List<Message>> { searchConversationMessages(ro, keyword, it) }
                    }).next { mergeMessageResults(keyword, targetId, conversationType, it) }
                }
            }
            // Uses the same clamped slicing as searchMergeMessage. Only the page is converted with
            // toMsgInfo, not the whole cached list.
            return able.next { list ->
                list.subList(
                    (page * pageSize).coerceAtMost(list.size),
                    ((page + 1) * pageSize).coerceAtMost(list.size)
                ).map { it.toMsgInfo() }
            }
        }

        /**
         * Opens the contact picker in person-card mode with at most 5 members, and hands the
         * result to sendSelectedContacts.
         */
        private fun selectPersonCard(view: View, extension: ConversationExtension) {
            PadBaseActivity.startForFragmentResult(
                view,
                PersonSelectWebFragment::class.java,
                Intent().putExtra("maxCount", 5).putExtra("selectType", "MEMBER")
                    .putExtra("IS_PERSON_CARD", true)
            ) { resultCode, intent ->
                sendSelectedContacts(view, resultCode, intent)
            }
        }

        /**
         * Opens the rich-text editor through the conversation's extension panel.
         */
        private fun showRichEditor(view: View, extension: ConversationExtension) {
            extension.showRich()
        }

        /**
         * Asks for storage, camera and microphone permissions, and starts video recording from the
         * grant callback of requirePermission.
         */
        private fun requestMediaPermissions(view: View, extension: ConversationExtension) {
            (view.findActivity() as? ComponentActivity)?.requirePermission(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) { recordVideoAsync(view) }
        }

        /**
         * The recorded file comes back as a Uri from launchVideoRecord and is then sent. If
         * recording is cancelled the flow never emits, so nothing is sent.
         */
        private fun recordVideoAsync(view: View) {
            FlowAble.createAsync<Uri> { launchVideoRecord(view, it) }.observe { sendVideoUri(view, it) }
        }

        /**
         * view.context must be an Activity that is also an EventActivity; the casts throw
         * ClassCastException otherwise.
         */
        private fun launchVideoRecord(view: View, resolver: Resolver<Uri>) {
            val intent =
                Intent((view.context as Activity), VideoRecordActivity::class.java).apply {
                    putExtra("videoEnable", true)
                }
            (view.context as EventActivity).startForActivityResult(intent) { resultCode, data ->
                resolveRecordedVideo(resolver, resultCode, data)
            }
        }

        private fun resolveRecordedVideo(resolver: Resolver<Uri>, resultCode: Int, intent: Intent?) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                resolver.next(Uri.parse("file://" + intent.getStringExtra("path")))
            }
        }

        /**
         * Converts the path into media content with Plugin.parseMedia and sends it to the
         * conversation that owns the view. When no conversation is found, nothing is sent.
         */
        private fun sendVideoUri(view: View, uri: Uri) {
            uri.path?.let { path ->
                view.findConversation()?.send(Plugin.parseMedia(path))?.observe()
            }
        }

        /**
         * Sends one contact card per picked user, except users whose id is listed in
         * EXECUTIVE_IDS. The return inside let leaves the whole function when every pick was
         * filtered out. The user's n, i and sn fill userName, userId and depart, and post is left
         * empty. The sends are passed to FlowAble.line with a 100 ms argument.
         */
        private fun sendSelectedContacts(view: View, resultCode: Int?, intent: Intent?) {
            if (resultCode == Activity.RESULT_OK) {
                (intent?.getSerializableExtra("users") as? ArrayList<OrgMemberData>)
                    ?.let { users ->
                        val executiveIds = intent.getStringArrayListExtra("EXECUTIVE_IDS") ?: arrayListOf()
                        val orderedUsers = users.filterNot { executiveIds.contains(it.i) }
                        if (orderedUsers.isEmpty()) return
                        view.findConversation()
                            ?.let { conversation ->
                                FlowAble.line(orderedUsers.map {
                                    conversation.send(ContactCardMsg().also { msg ->
                                        msg.userName = it.n
                                        msg.userId = it.i
                                        msg.depart = it.sn
                                        msg.post = ""
                                    })
                                }, 100L)
                                    .observe()
                            }
                    }
            }
        }

        /**
         * Resolves with the first unread message of the conversation, or null when the SDK finds
         * none. SDK errors become an Exception carrying the error message.
         */
        private fun firstUnreadMsg(operator: RongConversationOperator, resolver: Resolver<Msg<out Content>?>) {
            RongIMClient.getInstance().getTheFirstUnreadMessage(
                Conversation.ConversationType.valueOf(operator.type.uppercase()),
                operator.targetId,
                object : RongIMClient.ResultCallback<Message>() {
                    override fun onSuccess(message: Message?) {
                        resolver.next(message?.toMsgInfo())
                    }

                    override fun onError(code: RongIMClient.ErrorCode?) {
                        resolver.error(Exception(code?.message))
                    }
                }
            )
        }

        /**
         * Log text for local and remote pages, built lazily inside logD.
         */
        private fun localLogMessage(data: MsgData) = "getMsgsLocal：${data.toJson()}"
        private fun remoteLogMessage(data: MsgData) = "getMsgsRemote：${data.toJson()}"

        /**
         * First half of sending. It converts content to the SDK type, stamps its extra JSON with
         * sender and recipient details, and builds an outgoing Message. A resend passes uid and
         * keeps that id; a new message (messageId 0) is inserted through
         * RongIpcUtil.insertOutgoingMessage and takes the stored copy's id. The message is emitted
         * through it once it is ready for the network: after upload for media, after the map image
         * for locations, and at once for everything else.
         */
        private fun sendContent(
            content: Content,
            send: RongConversationOperator,
            uid: String?,
            it: Resolver<Message>
        ) {
            val messageContent = getMessageContent(content)
            // Existing extra fields are kept, and these keys are added or overwritten; sendFrom is
            // always "android".
            val extra = messageContent?.extra?.toJSONObject() ?: JSONObject()
            extra.put("userId", currentUser?.id)
                .put("userName", currentUser?.i18nName)
                .put("toId", send.targetId)
                .put("toName", RongUtile.getTargetNameSync(send.targetId, send.type))
                .put("toType", send.type).put("sendFrom", "android")
            messageContent?.extra = extra.toJson()
            if (content is VoiceFileMsg) {
                val localPath = content.localPath
            }
            // sentTime is the local clock at build time, and status SENDING with direction SEND
            // marks the message as outgoing and in progress. A non-blank uid that is not numeric
            // makes toInt throw.
            val message = Message.obtain(
                send.targetId,
                Conversation.ConversationType.valueOf((send.type.uppercase())),
                messageContent
            ).apply {
                // a resent message reuses its stored message id
                uid?.takeIf { it.isNotBlank() }?.toInt()?.let { messageId = it }
                sentTime = System.currentTimeMillis()
                sentStatus = Message.SentStatus.SENDING
                senderUserId = currentUser?.id
                messageDirection = Message.MessageDirection.SEND
            }
            (if (message.messageId > 0) FlowAble.next(null)
            else RongIpcUtil.insertOutgoingMessage(message!!).next { saved -> saved.also { message.messageId = it.messageId } })
                .let { able ->
                    when (messageContent) {
                        is MediaMessageContent -> able.nextFlow {
                            // The message is shown before the upload starts. A failure in the
                            // upload or in the thumbnail step goes to markSendFailed.
                            send.onNewMessage(message.toMsgInfo())
                            IMKitRequest.uploadA9FileToId(File(messageContent.localPath.getFileTruePath()))
                        }
                            .next { uri -> sendMediaUploaded(messageContent, message, it, uri) }
                            .catch { e -> markSendFailed(message, send, e) }.observe()

                        is LocationMessage -> able
                            .next { send.onNewMessage(message.toMsgInfo()) }
                            .observe { unit ->
                                sendLocationReady(content, messageContent, it, message, unit)
                            }

                        else -> able
                            .next { send.onNewMessage(message.toMsgInfo()) }
                            .observe { unit ->
                                sendAfterStart(it, message, unit)
                            }
                    }
                }
        }

        /**
         * Second half of a media send, run after upload. It sets mediaUrl from the returned
         * string, replaces image and video thumbnails with low-quality JPEG ones, registers plain
         * files with the server, and finally emits the message.
         */
        private fun sendMediaUploaded(
            messageContent: MessageContent?,
            message: Message,
            it: Resolver<Message>,
            uri: String
        ) {
            val content = messageContent as MediaMessageContent
            content.mediaUrl = Uri.parse(uri)
            //方案：根据SDK内存储路径创建子目录用于存放内存图片的bitmap编码
            val timestamp = System.currentTimeMillis()
            if (content is ImageMessage) {
                //消息类型为图片
                try {
                    // The thumbnail is written under the SDK's media directory in video/thumbnail,
                    // named after the message id with the source file's extension, and is also
                    // embedded as base64 in the content.
                    val mediaFileSavedPath =
                        NativeClient.getInstance().obtainMediaFileSavedUri()
                    val file = File(content.localPath.getFileTruePath())
                    val tempFileName =
                        "${message.messageId}.${FileTypeUtil.getFileExtensionFromUrl(file.absolutePath)}"
                    val source = BitmapCompressUtil.getBitmap(file.absolutePath)!!
                    val w = source.width
                    val h = source.height
                    // Keeps the aspect ratio with the longer side at THUMB_COMPRESSED_SIZE (call
                    // it S), using integer division. A 4000x3000 image gives S by 3000*S/4000,
                    // three quarters of S. A square image takes the else branch and stays S by S.
                    var thumbWidth: Int = ImageMessageHandler.THUMB_COMPRESSED_SIZE
                    var thumbHeight: Int = ImageMessageHandler.THUMB_COMPRESSED_SIZE
                    if (w > h) {
                        thumbHeight = h * thumbWidth / w
                    } else {
                        thumbWidth = w * thumbHeight / h
                    }
                    // extractThumbnail scales and centre-crops the source to exactly that size,
                    // and JPEG quality 30 keeps the base64 small.
                    val thumb = ThumbnailUtils.extractThumbnail(
                        source,
                        thumbWidth,
                        thumbHeight
                    )
                    if (thumb != null) {
                        val byteArrayOutputStream = ByteArrayOutputStream()
                        thumb.compress(
                            Bitmap.CompressFormat.JPEG,
                            30,
                            byteArrayOutputStream
                        )
                        val bytes = byteArrayOutputStream.toByteArray()
                        content.setBase64(
                            Base64.encodeToString(
                                bytes,
                                Base64.NO_WRAP
                            )
                        )
                        byteArrayOutputStream.close()
                        FileUtils.byte2File(
                            bytes,
                            "$mediaFileSavedPath/video/thumbnail/",
                            tempFileName
                        )
                        content.setThumUri(Uri.parse("file://$mediaFileSavedPath/video/thumbnail/$tempFileName"))
                        if (!thumb.isRecycled) {
                            thumb.recycle()
                        }
                    }
                } catch (e: Exception) {
                    // Any failure only prints the stack trace, including a null bitmap from
                    // BitmapCompressUtil (the !! throws), and the send continues without a new
                    // thumbnail.
                    e.printStackTrace()
                }
            }
            // Kept so the file branch below can exclude video content, which has its own thumbnail
            // path.
            val isVideo = content is VideoMessage
            if (content is VideoMessage) {
                try {
                    val mediaFileSavedPath =
                        NativeClient.getInstance().obtainMediaFileSavedUri()
                    val tempFileName = message.messageId.toString() + ".jpg"
                    // The frame source is the first frame of the local video, else the existing
                    // base64 thumbnail decoded, else none.
                    var bitmap = if (content.localPath != null) {
                        VideoUtil.getVideoInfo(content.localPath, null).firstFrame
                    } else if (content.base64 != null) {
                        BitmapUtil.getBitmapFromBase64(content.base64)
                    } else {
                        null
                    }
                    // Two overrides follow. When a base64 thumbnail existed but decoded to no
                    // bitmap, a default drawable is used; otherwise a set localImagePath replaces
                    // whatever frame was found.
                    if (content.base64 != null && bitmap == null) {
                        bitmap = VideoMessageHandler.drawableToBitmap(
                            BaseApplication.instance.applicationContext.getDrawableSafety(R.drawable.jz_video_default)
                        )
                    } else if (content.localImagePath != null) {
                        bitmap =
                            BitmapCompressUtil.getBitmap(content.localImagePath.path!!)
                    }
                    if (bitmap != null) {
                        val w = bitmap.width
                        val h = bitmap.height
                        // The longer side is fixed at 202 px with integer scaling. A 1920x1080
                        // frame gives 202x113 (1080*202/1920 = 113.6, truncated), 1080x1920 gives
                        // 113x202, and a square frame goes to the else branch and becomes 202x202.
                        var targetWidth = 202
                        val targetHeight: Int
                        if (w > h) {
                            targetHeight = h * 202 / w
                        } else {
                            targetWidth = w * 202 / h
                            targetHeight = 202
                        }
                        val thumb = ThumbnailUtils.extractThumbnail(
                            bitmap,
                            targetWidth,
                            targetHeight
                        )
                        if (thumb != null) {
                            val byteArrayOutputStream = ByteArrayOutputStream()
                            thumb.compress(
                                Bitmap.CompressFormat.JPEG,
                                30,
                                byteArrayOutputStream
                            )
                            val bytes = byteArrayOutputStream.toByteArray()
                            content.setBase64(
                                Base64.encodeToString(
                                    bytes,
                                    Base64.NO_WRAP
                                )
                            )
                            byteArrayOutputStream.close()
                            FileUtils.byte2File(
                                bytes,
                                "$mediaFileSavedPath/video/thumbnail/",
                                tempFileName
                            )
                            // For video the written file becomes localImagePath, while images get
                            // it as the thumb Uri.
                            content.setLocalImagePath(Uri.parse("file://$mediaFileSavedPath/video/thumbnail/$tempFileName"))
                            if (!thumb.isRecycled) {
                                thumb.recycle()
                            }
                        }
                    }
                } catch (e: IllegalArgumentException) {
                    // These catches only log; the message is still emitted below.
                    RLog.e(
                        "Sight-SightMessageHandler",
                        "encodeMessage beforeEncodeMessage Not Base64 Content!",
                        e
                    )
                } catch (e: IOException) {
                    RLog.e(
                        "Sight-SightMessageHandler",
                        "encodeMessage beforeEncodeMessage IOException",
                        e
                    )
                } catch (e: Exception) {
                    RLog.e(
                        "Sight-SightMessageHandler",
                        "encodeMessage beforeEncodeMessage Exception",
                        e
                    )
                }
            }
            //消息类型为文件
            if (content is FileMessage && !isVideo) {
                // Plain files are bound to the target and then saved to the server with their size
                // and a timestamp. This chain runs on its own and swallows errors, while it.next
                // below emits the message without waiting for it.
                IMKitRequest.bindSourceToServer(
                    message.targetId,
                    true,
                    uri,
                    content.name,
                    com.rentedex.common.utils.FileUtils.getFileSize(content.localPath.getFileTruePath())
                        .toString(),
                    System.currentTimeMillis()
                ).catch { e -> e.printStackTrace() }.nextFlow {
                    IMKitRequest.saveFileToServer(
                        uri,
                        content.name,
                        com.rentedex.common.utils.FileUtils.getFileSize(content.localPath.getFileTruePath())
                            .toString(),
                        timestamp
                    )
                }.catch { }.observe()
            }
            it.next(message)
        }

        /**
         * Marks the message FAILED, refreshes its bubble through RefreshEvent, and writes the
         * status back through RongIpcUtil so the stored copy agrees.
         */
        private fun markSendFailed(
            message: Message,
            operator: RongConversationOperator,
            it: Exception
        ) {
            message.sentStatus = Message.SentStatus.FAILED
            operator.event(RefreshEvent(message.toMsgInfo()))
            RongIpcUtil.setMessageContent(message)
        }

        /**
         * Location step. The location's own content string is the image source, or, when it is
         * null, a map URL built from latitude and longitude. toBase64 returns a local path and
         * base64 data that sendLocationFile attaches.
         */
        private fun sendLocationReady(
            content: Content,
            messageContent: MessageContent?,
            it: Resolver<Message>,
            message: Message,
            unit: Unit
        ) {
            (content as LocationMsg).let { location ->
                (location.content ?: LocationMessageHandler.getMapUrl(
                    location.latitude,
                    location.longitude
                )).toBase64 { path, base64 -> sendLocationFile(messageContent, it, message, path, base64) }
            }
        }

        /**
         * Attaches the rendered map as the image Uri and as base64, then emits the message.
         */
        private fun sendLocationFile(
            messageContent: MessageContent?,
            it: Resolver<Message>,
            message: Message,
            path: String,
            base64: String
        ) {
            (messageContent as LocationMessage).apply {
                setImgUri(Uri.fromFile(File(path)))
                setBase64(base64)
            }
            it.next(message)
        }

        /**
         * Content that is neither media nor location needs no extra work, so the message is
         * emitted as is.
         */
        private fun sendAfterStart(resolver: Resolver<Message>, message: Message, unit: Unit) {
            resolver.next(message)
        }

        /**
         * Network half of sending, run through the single funQueueTask chain from
         * QueueUtils.getInstance(). The send is produced as a chain task. consumeChain is called
         * 300 ms after success or immediately on error, so the chain moves on in both cases.
         */
        private fun sendFlowAble(
            operator: RongConversationOperator,
            content: Content,
            message: Message
        ) = FlowAble.createAsync<Msg<out Content>> { queueSend(operator, message, content, it) }
            .nextFlow { delayAfterSend(operator, it) }
            .catch { consumeQueueOnError(it) }

        /**
         * The 300 ms wait runs through operator.delay while the message is emitted at once; only
         * consumeChain is deferred.
         */
        private fun delayAfterSend(operator: RongConversationOperator, msg: Msg<out Content>): FlowAble<Msg<out Content>> {
            operator.delay(300L) {
                consumeQueueChain()
            }
            return FlowAble.next(msg)
        }

        /**
         * The chain task is sendInternal, which resolves it with the sent Msg or an error.
         */
        private fun queueSend(
            operator: RongConversationOperator,
            message: Message,
            content: Content,
            it: Resolver<Msg<out Content>>
        ) {
            QueueUtils.getInstance().funQueueTask.produceChain {
                operator.sendInternal(message, content, it)
            }
        }

        private fun consumeQueueOnError(error: Exception) {
            QueueUtils.getInstance().funQueueTask.consumeChain()
        }

        private fun consumeQueueChain() {
            QueueUtils.getInstance().funQueueTask.consumeChain()
        }

        /**
         * Last step before the network. In executive mode for this target the message is not sent:
         * it is marked FAILED, stored, shown, and the resolver gets an error. Otherwise the SDK
         * sends it with the push content from messagePushConfig, or an empty string when none was
         * set, and SendMessageCallback receives the outcome.
         */
        private fun dispatchSend(
            operator: RongConversationOperator,
            message: Message,
            resolver: Resolver<Msg<out Content>>,
            content: Content
        ) {
            if (isExecutiveMode(operator.targetId, operator.type)) {
                val msg = message.toMsgInfo()
                if (message.content is GroupNotificationMessage) {
                    msg.progress = 100
                    msg.sentStatus = Message.SentStatus.SENT.value
                }
                msg.sentStatus = Message.SentStatus.FAILED.value
                operator.event(RefreshEvent(msg))
                operator.onNewMessage(msg)
                message.sentStatus = Message.SentStatus.FAILED
                RongIpcUtil.setMessageContent(message)
                RongIpcUtil.updateInsertOutgoingMessage(message)
                resolver.error(Exception("send failed"))
                return
            }
            RongIMClient.getInstance().sendMessage(
                message,
                message.messagePushConfig?.pushContent ?: "",
                "",
                SendMessageCallback(operator, content, resolver))
        }

        /**
         * Stores the SDK id in storageId and recalls the message through the SDK with the content
         * summary as push text; RecallCallback handles the result. A null Message does nothing.
         */
        private fun recallRemoteMessage(
            msg: Msg<out Content>,
            operator: RongConversationOperator,
            message: Message?
        ) {
            message?.let {
                msg.storageId = it.messageId.toString()
                RongIMClient.getInstance().recallMessage(it,
                    msg.content.getContentSummary().toString(), RecallCallback(operator, msg, it))
            }
        }

        /**
         * Looks up a message by its unique id. A null result is passed through nextInternal, and
         * errors become an Exception with the SDK message.
         */
        private fun findMsgByIdAction(msgId: String, resolver: Resolver<Msg<out Content>>) =
            RongIMClient.getInstance().getMessageByUid(msgId, object : RongIMClient.ResultCallback<Message>() {
                override fun onSuccess(message: Message?) {
                    resolver.nextInternal(message?.toMsgInfo())
                }

                override fun onError(code: RongIMClient.ErrorCode?) {
                    resolver.error(Exception(code?.message))
                }
            })

        /**
         * With a resolved Message the SDK deletes it remotely. Without one, the local row whose id
         * is storageId is deleted, and storageId must then be numeric or toInt throws.
         */
        private fun deleteRemoteMessage(
            operator: RongConversationOperator,
            msg: Msg<out Content>,
            message: Message?
        ) {
            if (message != null) {
                RongIMClient.getInstance().deleteRemoteMessages(
                    Conversation.ConversationType.valueOf(msg.type.uppercase()),
                    msg.targetId,
                    arrayOf(message),
                    DeleteMsgOperationCallback(operator, msg)
                )
            } else {
                RongIMClient.getInstance().deleteMessages(
                    intArrayOf((msg.storageId).toInt()),
                    DeleteMsgResultCallback(operator, msg)
                )
            }
        }

        /**
         * Removes the group conversation, clears the detail pane on the pad main screen, and
         * closes a standalone ConversationActivity.
         */
        private fun leaveGroupAndClose(
            operator: RongConversationOperator,
            activity: Activity,
            it: Dialog
        ) {
            ConversationOperator.getConversation(operator.targetId, "group").deleteConversation()
            (activity as? PadMainInstance)?.clearCurDetail()
            (activity as? ConversationActivity)?.finish()
        }

        /**
         * Opens the file viewer if the user may view the file. For any type other than group it
         * always opens. In groups it opens when the user sent the file, is owner or manager, is a
         * non-guest while members may download, or is a guest while guests may download. Otherwise
         * a toast is shown and resolver is left unresolved; for example, a guest in a group with
         * visitorDownloadPermission false sees the toast.
         */
        private fun openFileView(
            operator: RongConversationOperator,
            view: View,
            msg: Msg<FileMsg>,
            resolver: Resolver<Unit>
        ) {
            if (operator.type == "group") {
                val sameRole = (operator.asRongGroup()?.currentRole == Group.RoleType.GROUP_OWNER.value ||
                        (operator.asRongGroup()
                            ?.currentRole == Group.RoleType.GROUP_MANAGER.value))
                // The setting is read asynchronously and checked on the main thread. A failed read
                // sends the error to resolver, and a null group object means nothing happens.
                operator.asRongGroup()
                    ?.groupSetting
                    ?.catch { e -> resolveError(resolver, e) }?.observe(Dispatchers.Main) { setting: GroupSetting ->
                        (currentUser?.id == msg.senderUserId || sameRole ||
                                setting.memberDownloadPermission && operator.asRongGroup()?.currentRole != Group.RoleType.GROUP_GUEST.value ||
                                setting.visitorDownloadPermission && operator.asRongGroup()?.currentRole == Group.RoleType.GROUP_GUEST.value)
                            .let {
                                if (it) {
                                    PadBaseActivity.startFragment(
                                        view,
                                        FileViewFragment::class.java,
                                        Intent().putExtra("file", msg)
                                    )
                                    resolver.next()
                                } else {
                                    toast(
                                        BaseApplication.instance.applicationContext
                                            .getString(R.string.no_file_view_permission)
                                    )
                                }
                            }
                    }
            } else {
                PadBaseActivity.startFragment(
                    view,
                    FileViewFragment::class.java,
                    Intent().putExtra("file", msg)
                )
                resolver.next()
            }
        }

        /**
         * Makes sure a media message has a local file. The file is downloaded when the stored path
         * has no name or does not exist, and voice messages are downloaded every time. Otherwise
         * the existing file is reported at 100. Either way the new localPath is written back
         * through RongIpcUtil and the message is returned via toMsgInfo(true). Non-media messages
         * come back unchanged, and a missing Message is an error.
         */
        private fun downloadMedia(
            msg: Msg<out Content>,
            operator: RongConversationOperator,
            progress: ((Int, Long) -> Unit)?,
            message: Message?
        ): FlowAble<Msg<out Content>> {
            if (message != null) {
                val content = message.content
                if (content is MediaMessageContent) {
                    val file = File(content.localPath.getFileTruePath())
                    // A blank name gets one from the message kind; for example, an image becomes
                    // the nanoTime followed by .png, and file messages reuse the FileMsg name.
                    var name = content.name ?: ""
                    if (name.isBlank()) {
                        name = when (msg.content) {
                            is ImageMsg -> "${System.nanoTime()}.png"
                            is VideoMsg -> "${System.nanoTime()}.mp4"
                            is GifMsg -> "${System.nanoTime()}.gif"
                            is FileMsg -> (msg.content as? FileMsg)?.name.toString()
                            else -> "${System.nanoTime()}.rentedex"
                        }
                    }
                    if (file.name.isNullOrBlank() || !file.exists() || msg.content is VoiceFileMsg) {
                        return IMKitRequest.downloadA9File(
                            content.mediaUrl.path ?: "",
                            name,
                            extraInfo = ExtraInfo(
                                operator.targetId,
                                operator.type,
                                msg.senderUserId,
                                msg.sentTime,
                                content is FileMessage
                            )
                        ) { current: Long, total: Long ->
                            val percent = if (total != 0L) (100 * current / total).toInt() else 100
                            // Percent is 100*current/total in Long arithmetic: 512 of 2048 bytes
                            // gives 25, and a total of 0 reports 100.
                            progress?.invoke(percent, current)
                        }.next { downloaded ->
                            progress?.invoke(
                                100,
                                com.rentedex.common.utils.FileUtils.getFileSize(downloaded.absolutePath)
                            )
                            // The downloaded path replaces localPath and is persisted, so the next
                            // call finds the file and skips the download, except for voice.
                            content.localPath = Uri.parse(downloaded.absolutePath)
                            RongIpcUtil.setMessageContent(message)
                            message.toMsgInfo(true)
                        }
                    }
                    progress?.invoke(100, com.rentedex.common.utils.FileUtils.getFileSize(file.absolutePath))
                    content.localPath = Uri.parse(file.absolutePath)
                    RongIpcUtil.setMessageContent(message)
                    return FlowAble.next(message.toMsgInfo(true))
                }
                return FlowAble.next(message.toMsgInfo())
            }
            return FlowAble.error(Exception("not find message"))
        }

        /**
         * Used when the remote pull fails. It keeps the local page and its fields but sets
         * fromError to true; the exception itself is dropped.
         */
        private fun fallbackMsgData(data: MsgData, e: Exception) =
            MsgData(data.msgs, data.newTimestamp, data.hasPre, data.hasMore, true)

        private fun resolveError(resolver: Resolver<*>, e: Exception) = resolver.error(e)

        /**
         * Post-processes a page sorted oldest first. It walks from newest to oldest and prepends
         * kept messages, so the output stays oldest first. Recall and operate commands are pulled
         * out and parked, and a message with a parked command is replaced by the handler's result.
         * Tab create and delete notices hidden by the tab filter are dropped, and parked recalls
         * whose target time falls inside the page then add recall notices.
         */
        private fun filterRecalledMsgs(operator: RongConversationOperator, data: MsgData): MsgData {
            val result = arrayListOf<Msg<out Content>>()
            for (msg in data.msgs.reversed()) {
                // For a recall command, let stores it and yields Unit, which is non-null, so the
                // loop skips it. For an ordinary message, the second branch applies a parked
                // recall aimed at it.
                val recallHandled = (msg.content as? RecallCmdMsg)?.let {
                    operator.recallCmds[it.messageUId] = msg as Msg<RecallCmdMsg>
                } ?: operator.recallCmds[msg.messageUId]?.let {
                    result.add(0, operator.onHandleRecallMsg(msg, it))
                    operator.recallCmds.remove(msg.messageUId)
                    Unit
                }
                if (recallHandled != null) continue
                // Same pattern for operate commands: remove returns the command just found, so a
                // handled message also yields non-null and skips the plain add.
                val cmdHandled = (msg.content as? OperateCmdMsg)?.let {
                    operator.operateCmds[it.messageUId] = msg as Msg<OperateCmdMsg>
                } ?: operator.operateCmds[msg.messageUId]?.let {
                    result.add(0, operator.onHandleMsgByCmd(msg, it))
                    operator.operateCmds.remove(msg.messageUId)
                }
                if (cmdHandled != null) continue
                // tab notifications that the tab filter hides are dropped
                val hiddenTab = (msg.content as? GroupNotificationMsg)
                    ?.takeIf { it.operation == "TabCreate" || it.operation == "TabDelete" }
                    ?.extra?.toObj(GroupTab::class.java, false)
                    ?.takeIf { it.filtered() }
                if (hiddenTab != null) continue
                result.add(0, msg)
            }
            // Time-window pass. Any parked recall whose target sentTime t satisfies begin+1 <= t <
            // end is removed from the map, and a notice is added unless the page already has one
            // with recallTime t. With begin 1000 and end 5000, t = 1000 and t = 5000 stay parked,
            // while t = 4999 is handled.
            if (result.isNotEmpty()) {
                val begin = result.first().sentTime
                val end = result.last().sentTime
                var changeSortNeeded = false
                operator.recallCmds.removeAt { entry ->
                    val cmd = entry.value
                    if ((begin + 1) <= cmd.content.sentTime && cmd.content.sentTime < end) {
                        if (result.none { (it.content as? RecallMsg)?.recallTime == cmd.content.sentTime }) {
                            // The notice takes its sentTime from the recall command and its
                            // recallTime from the target's time, so the sort below places it at
                            // the command's time.
                            result.add(Msg<RecallMsg>().apply {
                                targetId = cmd.targetId
                                type = cmd.type
                                messageUId = cmd.content.messageUId
                                senderUserId = cmd.senderUserId
                                sentTime = cmd.sentTime
                                status = cmd.status
                                content = RecallMsg().apply {
                                    operatorId = cmd.senderUserId
                                    recallTime = cmd.content.sentTime
                                }
                                messageType = operator.recallMsgType
                            })
                            changeSortNeeded = true
                        }
                        true
                    } else {
                        false
                    }
                }
                // Added notices sit at the end of the list, so it is re-sorted by sentTime only
                // when one was added.
                if (changeSortNeeded && result.size > 1) {
                    result.sortBy { it.sentTime }
                }
            }
            return MsgData(result, data.newTimestamp, data.hasPre, data.hasMore, data.fromError)
        }

        /**
         * Combines a short local page with a remote one. Remote messages newer than the newest
         * local one are appended and the result is sorted by sentTime: local [100, 200] plus
         * remote [150, 250, 300] gives [100, 200, 250, 300], dropping 150. When the server reports
         * no older history, the persisted hasPre flag is cleared.
         */
        private fun mergeMsgData(
            operator: RongConversationOperator,
            data: MsgData,
            direction: String,
            timestamp: Long,
            remote: MsgData
        ): MsgData {
            operator.logD { remoteLogMessage(remote) }
            if (!remote.hasPre) operator.clearMsgHasPre()
            return data.msgs.toMutableList().let {
                val lastMsg = it.lastOrNull()
                for (rsm in remote.msgs) {
                    if (rsm.sentTime > (lastMsg?.sentTime ?: 0L)) {
                        it.add(rsm)
                    }
                }
                it.sortedBy { msg -> msg.sentTime }
            }
                .let {
                    // newTimestamp is the first sentTime for "Pre" (null on an empty list), and
                    // otherwise the last sentTime or the given timestamp. hasPre stays true
                    // whenever local data existed.
                    MsgData(
                        it,
                        if (direction == "Pre") it.firstOrNull()?.sentTime else it.lastOrNull()?.sentTime ?: timestamp,
                        remote.hasPre || data.msgs.isNotEmpty(),
                        remote.hasMore,
                        remote.fromError
                    )
                }
        }

        /**
         * On the first page delivered for this owner, the newest message becomes the state's
         * latestMsg and is marked read through readMsg with force true. Later pages leave it
         * alone.
         */
        private fun markLatestRead(
            operator: RongConversationOperator,
            owner: LifecycleOwner,
            it: MsgData
        ) = it.apply {
            if (operator.getState(owner).latestMsg == null) {
                operator.getState(owner).latestMsg = msgs.lastOrNull()
                operator.getState(owner).latestMsg?.let { msg ->
                    operator.readMsg(msg, true)
                }
            }
        }

        /**
         * Sets do-not-disturb or normal notifications for this conversation. It resolves with true
         * when the SDK reports DO_NOT_DISTURB afterwards.
         */
        private fun setNotificationStatus(operator: RongConversationOperator, notDisturb: Boolean, resolver: Resolver<Boolean>) =
            RongIMClient.getInstance().setConversationNotificationStatus(
                Conversation.ConversationType.valueOf(operator.type.uppercase()),
                operator.targetId,
                if (notDisturb) Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                else Conversation.ConversationNotificationStatus.NOTIFY,
                object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    override fun onSuccess(status: Conversation.ConversationNotificationStatus?) {
                        resolver.next(status == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB)
                    }

                    override fun onError(code: RongIMClient.ErrorCode?) {
                        resolver.error(Exception(code?.message))
                    }
                }
            )

        private fun setNotDisturbFlow(
            operator: RongConversationOperator,
            notDisturb: Boolean,
            it: String
        ) =
            FlowAble.createAsync<Boolean> { setNotificationStatus(operator, notDisturb, it) }

        /**
         * Pulls one page from the server starting at timestamp, ascending for "After" and
         * descending otherwise, and always emits it sorted oldest first. A full page (at least
         * count messages) sets both hasPre and hasMore: with count 20, 20 results mean more may
         * exist and 7 mean no more. Errors go to reconnectByCode before failing the flow.
         */
        private fun fetchRemoteMessages(
            operator: RongConversationOperator,
            timestamp: Long,
            count: Int,
            direction: String,
            isRefresh: Boolean,
            it: Resolver<MsgData>
        ) {
            RongIMClient.getInstance().getRemoteHistoryMessages(
                Conversation.ConversationType.valueOf(operator.type.uppercase()),
                operator.targetId,
                RemoteHistoryMsgOption(
                    timestamp,
                    count,
                    if (direction == "After") RemoteHistoryMsgOption.PullOrder.ASCEND else RemoteHistoryMsgOption.PullOrder.DESCEND,
                    true
                ),
                object : RongIMClient.ResultCallback<List<Message>>() {
                    override fun onSuccess(messages: List<Message>?) {
                        val msgs = messages.orEmpty().map { m -> m.toMsgInfo() }.sortedBy { m -> m.sentTime }
                        it.next(MsgData(msgs, hasPre = msgs.size >= count, hasMore = msgs.size >= count))
                    }

                    override fun onError(code: RongIMClient.ErrorCode?) {
                        code?.let { e -> operator.reconnectByCode(e) }
                        it.error(Exception(code?.message))
                    }
                }
            )
        }

        /**
         * Local-history callback with the same sorting and full-page rule as fetchRemoteMessages.
         * A null operator skips the reconnect attempt on error, and the "After" calls pass null.
         */
        private fun historyCallback(
            operator: RongConversationOperator?,
            resolver: Resolver<MsgData>,
            count: Int
        ) = object : RongIMClient.ResultCallback<List<Message>>() {
            override fun onSuccess(messages: List<Message>?) {
                val msgs = messages.orEmpty().map { it.toMsgInfo() }.sortedBy { it.sentTime }
                resolver.next(MsgData(msgs, hasPre = msgs.size >= count, hasMore = msgs.size >= count))
            }

            override fun onError(code: RongIMClient.ErrorCode?) {
                code?.let { operator?.reconnectByCode(it) }
                resolver.error(Exception(code?.message))
            }
        }

        /**
         * Reads local history around timestamp. With objectNames, only those message types are
         * read, FRONT for "Pre" and BEHIND otherwise. Without them, the before/after count pair is
         * (count, 0) for "Pre" and (0, count) for other directions.
         */
        private fun fetchHistoryMessages(
            objectNames: List<String>?,
            direction: String,
            operator: RongConversationOperator,
            timestamp: Long,
            count: Int,
            isRefresh: Boolean,
            it: Resolver<MsgData>
        ) {
            if (objectNames != null) {
                if (direction == "Pre") {
                    RongIMClient.getInstance().getHistoryMessages(
                        Conversation.ConversationType.valueOf(operator.type.uppercase()),
                        operator.targetId,
                        objectNames,
                        timestamp,
                        count,
                        RongCommonDefine.GetMessageDirection.FRONT,
                        historyCallback(operator, it, count)
                    )
                } else {
                    RongIMClient.getInstance().getHistoryMessages(
                        Conversation.ConversationType.valueOf(operator.type.uppercase()),
                        operator.targetId,
                        objectNames,
                        timestamp,
                        count,
                        RongCommonDefine.GetMessageDirection.BEHIND,
                        historyCallback(null, it, count)
                    )
                }
            } else {
                if (direction == "Pre") {
                    RongIMClient.getInstance().getHistoryMessages(
                        Conversation.ConversationType.valueOf(operator.type.uppercase()),
                        operator.targetId,
                        timestamp,
                        count,
                        0,
                        historyCallback(operator, it, count)
                    )
                } else {
                    RongIMClient.getInstance().getHistoryMessages(
                        Conversation.ConversationType.valueOf(operator.type.uppercase()),
                        operator.targetId,
                        timestamp,
                        0,
                        count,
                        historyCallback(null, it, count)
                    )
                }
            }
        }

        /**
         * Decides whether a local page is enough. A page whose size is not count triggers a remote
         * pull, except in the "Pre" direction once the persisted hasPre flag is false. In offline
         * mode the local page is returned instead, with hasPre false and fromError true. For
         * example, with count 20, "Pre", 12 local messages and the flag still true, it fetches and
         * merges remote messages; with the flag false, it returns the 12 with hasPre false,
         * because 12 < 20.
         */
        private fun handleHistoryData(
            operator: RongConversationOperator,
            count: Int,
            direction: String,
            timestamp: Long,
            offline: Boolean,
            isRefresh: Boolean,
            it: MsgData
        ): FlowAble<MsgData> = run {
            operator.logD {
                localLogMessage(it)
            }
            if (it.msgs.size != count && (direction != "Pre" || operator.loadMsgHasPre() == true)) {
                if (offline) FlowAble.next(
                    MsgData(
                        it.msgs,
                        if (direction == "Pre") it.msgs.firstOrNull()?.sentTime else it.msgs.lastOrNull()?.sentTime ?: timestamp,
                        false,
                        it.hasMore,
                        true
                    )
                )
                else operator.getRemoteMessageList(
                    timestamp,
                    count,
                    isRefresh,
                    direction
                ).errorResume {
                    // A failed remote pull falls back to the local page marked fromError instead
                    // of failing the whole load.
                    fallbackMsgData(
                        it,
                        this
                    )
                }
                    .next { remote ->
                        mergeMsgData(operator, it, direction, timestamp, remote)
                    }
            } else {
                FlowAble.next(
                    MsgData(
                        it.msgs,
                        if (direction == "Pre") it.msgs.firstOrNull()?.sentTime else it.msgs.lastOrNull()?.sentTime ?: timestamp,
                        it.hasPre,
                        !(direction == "After" && it.msgs.size != count),
                        it.fromError
                    )
                )
            }
        }

        private fun getConversationList() =
            FlowAble.createAsync<List<Conversation>> { loadConversationList(it) }

        /**
         * Lists group and private conversations only; a null list becomes empty.
         */
        private fun loadConversationList(resolver: Resolver<List<Conversation>>) =
            RongIMClient.getInstance().getConversationList(
                object : RongIMClient.ResultCallback<List<Conversation>>() {
                    override fun onSuccess(conversations: List<Conversation>?) {
                        resolver.next(conversations.orEmpty())
                    }

                    override fun onError(code: RongIMClient.ErrorCode?) {
                        resolver.error(Exception(code?.message))
                    }
                },
                Conversation.ConversationType.GROUP,
                Conversation.ConversationType.PRIVATE
            )

        /**
         * Starts one getMsgByConversation per conversation and counts finished ones down, emitting
         * the collected list when the count reaches zero; an empty conversation list emits at
         * once. Each file message becomes a FileData whose path is the local path, or the file URL
         * when that is blank.
         */
        private fun collectConversationMessages(cs: List<Conversation>, resolver: Resolver<ArrayList<FileChoiceFragment.FileData>>) {
            val returnCons = arrayListOf<FileChoiceFragment.FileData>()
            var needSelectCount = cs.size
            if (needSelectCount <= 0) {
                resolver.next(returnCons)
            }
            cs.forEach { conversation ->
                val msgList = arrayListOf<Message>()
                getMsgByConversation(
                    conversation,
                    msgList
                ) {
                    msgList.forEach {
                        val msg = it.toMsgInfo()
                        (msg.content as? FileMsg)?.let { c ->
                            val file = FileChoiceFragment.FileData(
                                c.name,
                                0,
                                c.localPath.takeIf { it.isNullOrBlank().not() } ?: c.fileUrl
                                    ?.takeIf { it.isNullOrBlank().not() }.orEmpty(),
                                c.size,
                                msg.sentTime,
                                ExtraInfo(
                                    conversation.targetId,
                                    msg.type,
                                    msg.senderUserId,
                                    msg.sentTime,
                                    true
                                ),
                                c.fileUrl
                            )
                            // The display name is the conversation title. For group files sent by
                            // others, the sender's name follows a "|" separator.
                            // showConversationName wraps the name in a sent-to or received-from
                            // string.
                            file.conversationName =
                                conversationIconTitleSync(msg.targetId, msg.type, true).name
                            if (msg.type == "group" && msg.sendByMe.not()) {
                                file.conversationName = file.conversationName + "|" +
                                        RongUtile.getUserInfoSync(msg.senderUserId).i18nName
                            }
                            file.showConversationName =
                                if (msg.sendByMe) BaseApplication.instance.applicationContext.getString(
                                    R.string.send_to_s,
                                    file.conversationName
                                ) else BaseApplication.instance.applicationContext.getString(
                                    R.string.file_select_from,
                                    file.conversationName
                                )
                            // The messageUId lets resolveFileLocalPath find the message again
                            // later.
                            file.msgId = msg.messageUId
                            returnCons.add(file)
                        }
                    }
                    needSelectCount--
                    if (needSelectCount <= 0) {
                        resolver.next(returnCons)
                    }
                }
            }
        }

        /**
         * Looks for a local file in this order: the stored localPath if it exists and is
         * non-empty; else, when msgId is set, the SDK message's local media path; else a download
         * from fileUri, which falls back to localPath; else an error. If the message is found but
         * its file is missing, that is an error and no download is tried.
         */
        private fun resolveFileLocalPath(data: FileChoiceFragment.FileData, resolver: Resolver<FileChoiceFragment.FileData>) {
            val localPath = data.localPath
            val msgId = data.msgId
            val fileUri = data.fileUri ?: localPath
            if (!localPath.isNullOrBlank()) {
                val file = File(localPath)
                if (file.exists() && file.length() > 0L) {
                    resolver.next(data)
                    return
                }
            }
            if (msgId.isNotBlank()) {
                RongIMClient.getInstance().getMessageByUid(msgId, object : RongIMClient.ResultCallback<Message>() {
                    override fun onSuccess(message: Message?) {
                        val path = (message?.content as? MediaMessageContent)?.localPath?.getFileTruePath()
                        if (!path.isNullOrBlank() && File(path).exists()) {
                            data.localPath = path
                            resolver.next(data)
                        } else {
                            resolver.error(Exception())
                        }
                    }

                    override fun onError(code: RongIMClient.ErrorCode?) {
                        resolver.error(Exception())
                    }
                })
            } else if (fileUri != null) {
                IMKitRequest.downloadA9File(fileUri, shortenFileName(data.name))
                    .catch { resolveFileError(resolver, it) }
                    .observe { completeFileLocal(resolver, data, it) }
            } else {
                resolver.error(Exception())
            }
        }

        /**
         * Blank names become the current time in ms. Names of 50 characters or more keep their
         * first 4 characters, the 4 before the last dot and the extension:
         * "projectplanning_meeting_notes_with_all_attachments_final.docx" becomes
         * "proj...inal.docx". Shorter names pass unchanged.
         */
        private fun shortenFileName(s: String) = if (s.isBlank())
            System.currentTimeMillis().toString()
        else
            if (s.length >= 50) {
                val s1 = s.substring(0, 4)
                val s2 = s.substring(s.lastIndexOf(".") - 4, s.lastIndexOf("."))
                val s3 = s.substring(s.lastIndexOf("."), s.length)
                s1 + "..." + s2 + s3
            } else
                s

        private fun completeFileLocal(
            resolver: Resolver<FileChoiceFragment.FileData>,
            data: FileChoiceFragment.FileData,
            it: File
        ) {
            data.localPath =
                it.absolutePath
            resolver.next(data)
        }

        /**
         * Searches one conversation for s, passing count 0 and start time 0L to the SDK; the next
         * helper makes the same call.
         */
        private fun searchMergeConversation(ro: ConversationRO, s: String, resolver: Resolver<List<Message>>) =
            RongIMClient.getInstance().searchMessages(
                Conversation.ConversationType.valueOf(ro.conversationType.uppercase()),
                ro.targetId,
                s,
                0,
                0L,
                searchCallback(resolver)
            )

        private fun searchConversationMessages(ro: ConversationRO, s: String, resolver: Resolver<List<Message>>) =
            RongIMClient.getInstance().searchMessages(
                Conversation.ConversationType.valueOf(ro.conversationType.uppercase()),
                ro.targetId,
                s,
                0,
                0L,
                searchCallback(resolver)
            )

        /**
         * A null type is treated as "private".
         */
        private fun searchInConversation(type: String?, targetId: String?, s: String, resolver: Resolver<List<Message>>) =
            RongIMClient.getInstance().searchMessages(
                Conversation.ConversationType.valueOf((type ?: "private").uppercase()),
                targetId,
                s,
                0,
                0L,
                searchCallback(resolver)
            )

        /**
         * Null results become an empty list, and errors carry the SDK error message.
         */
        private fun searchCallback(resolver: Resolver<List<Message>>) =
            object : RongIMClient.ResultCallback<List<Message>>() {
                override fun onSuccess(messages: List<Message>?) {
                    resolver.next(messages.orEmpty())
                }

                override fun onError(code: RongIMClient.ErrorCode?) {
                    resolver.error(Exception(code?.message))
                }
            }

        /**
         * Caches the matches under the same concatenated key as searchMessage, sorted by messageId
         * from highest to lowest, and returns the cached list.
         */
        private fun cacheSortedMessages(
            keyword: String,
            targetId: String?,
            searchType: String?,
            list: List<Message>
        ): List<Message> {
            messageSearchCache["$keyword$targetId$searchType"] = list.sortedByDescending {
                it.messageId
            }
            return messageSearchCache["$keyword$targetId$searchType"]!!
        }

        /**
         * Flattens the per-conversation results from FlowAble.all into one list, then sorts and
         * caches it like cacheSortedMessages.
         */
        private fun mergeMessageResults(
            keyword: String,
            targetId: String?,
            searchType: String?,
            array: Array<out Any?>
        ): List<Message> {
            val msgs = mutableListOf<Message>()
            array.forEach {
                msgs.addAll(it as List<Message>)
            }
            messageSearchCache["$keyword$targetId$searchType"] = msgs.sortedByDescending {
                it.messageId
            }
            return messageSearchCache["$keyword$targetId$searchType"]!!
        }

        private fun identityFileData(fileData: FileChoiceFragment.FileData) = fileData

        /**
         * Any download failure is reported as a plain Exception; the original error is not passed
         * on.
         */
        private fun resolveFileError(resolver: Resolver<*>, error: Exception) = resolver.error(Exception())

        /**
         * Turns each conversation's hits into at most one JSON row. Hits are the messages that are
         * not image, video or rich text, plus rich-text messages for which replaceImageAndAt on a
         * scratch TextView returns true for s. The row is the first hit serialized, with count,
         * targetName and showText added; conversations without hits add nothing.
         */
        private fun mergeSearchResults(
            s: String,
            list: ArrayList<JSONObject>,
            array: Array<out Any?>
        ): ArrayList<JSONObject> {
            array.forEach {
                val messages = it as List<Message>
                val matched = arrayListOf<Msg<out Content>>()
                if (messages.isNotEmpty()) {
                    val msgs = messages.map { message -> message.toMsgInfo() }
                    matched.addAll(msgs.filter { msg ->
                        msg.content !is ImageMsg && msg.content !is VideoMsg && msg.content !is RichTextMsg
                    })
                    msgs.filter { msg -> msg.content is RichTextMsg }.forEach { msg ->
                        val rich = msg.content as RichTextMsg
                        if (TextView(BaseApplication.instance.applicationContext).replaceImageAndAt(
                                rich.title,
                                rich.content,
                                s
                            )
                        ) {
                            matched.add(msg)
                        }
                    }
                    if (matched.isNotEmpty()) {
                        // The first hit comes from the plain matches before any rich-text ones, in
                        // the order the SDK returned them.
                        val msg = matched[0]
                        list.add(
                            msg
                                .toJson()
                                .toJSONObject()
                                .put("count", matched.size)
                                .put(
                                    "targetName", RongUtile.getTargetNameSync(msg)
                                )
                                .put(
                                    "showText",
                                    msg.content.getContentSummary()
                                )
                        )
                    }
                }
            }
            // The filled list is also cached for the keyword, so the next page request reuses it.
            mergeSearchCache[s] = list
            return list
        }
    }

    /**
     * Clears the base's local state first, then the SDK's stored messages for this conversation,
     * with no callback.
     */
    override fun clearMessages() {
        super.clearMessages()
        val conversationType = RongUtile.getConversationTypeByName(type)
        RongIMClient.getInstance().clearMessages(conversationType, targetId, null)
    }

    /**
     * Clears unread counts locally and in the SDK. On NOT_IN_GROUP, the latest group notification
     * stored on the conversation decides what happens: a "Kicked" notice is passed to send, and
     * any other case shows a blocking dialog whose button deletes the conversation and leaves the
     * screen. Every error code is also passed to reconnectByCode.
     */
    override fun clearUnreadStatus() {
        super.clearUnreadStatus()
        val conversationType = Conversation.ConversationType.valueOf(type.uppercase())
        RongIMClient.getInstance().clearMessagesUnreadStatus(
            conversationType,
            targetId,
            object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(b: Boolean?) {}

                override fun onError(code: RongIMClient.ErrorCode?) {
                    if (code == RongIMClient.ErrorCode.NOT_IN_GROUP) {
                        // latestNtfStr is parsed as JSON and its "msg" field as a
                        // GroupNotificationMsg. Missing or unparsable data gives null, and then
                        // the removed-by-owner text is shown.
                        val ntf = conversationRO?.latestNtfStr.toJSONObject().optString("msg")
                            .toObj(GroupNotificationMsg::class.java, false)
                        if (ntf?.operation == "Kicked") {
                            send(ntf).observe()
                        } else {
                            topActivity?.let { activity ->
                                val content = ntf?.getContentSummary()?.toString()
                                    ?: BaseApplication.instance.applicationContext.getString(
                                        R.string.you_have_been_removed_from_the_group_by_s,
                                        BaseApplication.instance.applicationContext.getString(R.string.owner)
                                    )
                                ModalDialog(
                                    activity,
                                    content,
                                    null,
                                    null,
                                    ModalDialog.noAction,
                                    ModalDialog.Action(
                                        BaseApplication.instance.applicationContext.getString(R.string.got_it)
                                    ) {
                                        deleteConversation()
                                        (topActivity as? PadMainInstance)?.clearCurDetail()
                                        // On the pad main screen only the detail pane is cleared;
                                        // any other top activity is finished.
                                        if (topActivity !is PadMainInstance) {
                                            topActivity?.finish()
                                        }
                                    }
                                ).apply {
                                    // The dialog cannot be cancelled or closed by outside taps, so
                                    // the button is the way out.
                                    setCancelable(false)
                                    setCanceledOnTouchOutside(false)
                                    show()
                                }
                            }
                        }
                    }
                    code?.let { reconnectByCode(it) }
                }
            })
    }

    /**
     * Writes to DataManager only when the value changes, under a key built from targetId and type.
     */
    fun clearMsgHasPre() {
        if (msgHasPre != false) {
            msgHasPre = false
            DataManager.set("msgHasPre$targetId$type", msgHasPre)
        }
    }

    /**
     * Reads the persisted flag once, defaulting to true, and then serves the cached value.
     */
    fun loadMsgHasPre(): Boolean? {
        if (msgHasPre == null) {
            msgHasPre = DataManager.getBoolean("msgHasPre$targetId$type", true)
        }
        return msgHasPre
    }

    /**
     * Removes the SDK conversation after the base cleanup; the result is ignored.
     */
    override fun deleteConversation() {
        super.deleteConversation()
        RongIMClient.getInstance().removeConversation(
            Conversation.ConversationType.valueOf(type.uppercase()),
            targetId,
            null
        )
    }

    /**
     * Resolves the SDK Message first. deleteRemoteMessage falls back to a local delete by
     * storageId when none is found.
     */
    override fun deleteMsg(msg: Msg<out Content>) {
        msg.toMessage().observe { deleteRemoteMessage(this, msg, it) }
    }

    /**
     * Resolves the SDK Message and hands it to downloadMedia, which emits the updated Msg.
     */
    override fun downMedia(
        msg: Msg<out Content>,
        progress: ((Int, Long) -> Unit)?
    ): FlowAble<Msg<out Content>> =
        msg.toMessage().nextFlow { downloadMedia(msg, this, progress, it) }

    override fun findMsgById(msgId: String): FlowAble<Msg<out Content>> =
        FlowAble.createAsync { findMsgByIdAction(msgId, it) }

    /**
     * Current time corrected by the SDK's deltaTime offset.
     */
    override fun getDeltaNew(): Long =
        System.currentTimeMillis() - RongIMClient.getInstance().deltaTime

    /**
     * Builds the default panel plugins in a fixed order: image, the photo plugin that records
     * video, rich text, location and business card. It adds the meeting plugin when meetings are
     * supported and returns the list at once. Plugins from getPendingPlugins are appended to that
     * same list later and announced with RefreshPluginsEvent, so callers that kept the returned
     * list see it grow.
     */
    override fun getExtensionPlugins(): List<Plugin> {
        val defPlugins = arrayListOf<Plugin>(
            ImagePlugin(
                BaseApplication.instance.applicationContext.getDrawableSafety(R.drawable.a9_picture)
            ),
            CustomPlug(
                BaseApplication.instance.applicationContext.getString(R.string.photo),
                BaseApplication.instance.applicationContext.getDrawableSafety(R.drawable.a9_camera)
            ) { v: View, extension: ConversationExtension -> requestMediaPermissions(v, extension) },
            object : CustomPlug(
                BaseApplication.instance.applicationContext.getString(R.string.rich_text),
                BaseApplication.instance.applicationContext.getDrawableSafety(R.drawable.a9_rich),
                { v: View, extension: ConversationExtension -> showRichEditor(v, extension) }
            ) {},
            LocationPlugin(
                BaseApplication.instance.applicationContext.getDrawableSafety(R.drawable.a9_location)
            ),
            CustomPlug(
                BaseApplication.instance.applicationContext.getString(R.string.business_card),
                BaseApplication.instance.applicationContext.getDrawableSafety(R.drawable.a9_business_card)
            ) { v: View, extension: ConversationExtension -> selectPersonCard(v, extension) }
        )
        if (MeetingUtils.isSupportMeeting(true)) {
            defPlugins.add(MeetingPlugin())
        }
        getPendingPlugins().observe { plugins ->
            defPlugins.addAll(plugins)
            event(RefreshPluginsEvent(defPlugins))
        }
        return defPlugins
    }

    override fun getFirstUnreadMsg(): FlowAble<Msg<out Content>?> =
        FlowAble.createAsync { firstUnreadMsg(this, it) }

    /**
     * Loads one page of history for owner. Local history comes first, then a remote top-up when
     * handleHistoryData asks for one, then recall and operate processing, then first-page read
     * marking; the steps after the SDK call run on Dispatchers.IO. With isRefresh, a timestamp of
     * 1000 becomes 1001 for "Pre" and 999 otherwise.
     */
    override fun getMessageListInternal(
        timestamp: Long,
        count: Int,
        owner: LifecycleOwner,
        isRefresh: Boolean,
        direction: String,
        offline: Boolean,
        objectNames: List<String>?
    ): FlowAble<MsgData> {
        // a refresh takes the message at the checkpoint too, as ConversationOperator's local query does
        val time = if (!isRefresh) timestamp else if (direction == "Pre") timestamp + 1 else timestamp - 1
        return FlowAble.createAsync<MsgData> {
            fetchHistoryMessages(objectNames, direction, this, time, count, isRefresh, it)
        }
            .nextFlow(Dispatchers.IO) { handleHistoryData(this, count, direction, time, offline, isRefresh, it) }
            .next(Dispatchers.IO) { filterRecalledMsgs(this, it) }
            .next(Dispatchers.IO) { markLatestRead(this, owner, it) }
    }

    override fun getRemoteMessageList(
        timestamp: Long,
        count: Int,
        isRefresh: Boolean,
        direction: String
    ): FlowAble<MsgData> {
        // pulling newer messages from the server is throttled to once per 30 seconds
        if (direction == "After" && System.currentTimeMillis() - lastMoreTime < 30000L) {
            // A throttled call returns an empty page with hasMore false without contacting the
            // server.
            return FlowAble.next(MsgData(emptyList(), hasMore = false))
        }
        // The time is recorded before the request, so a failed pull still starts the 30 s window.
        lastMoreTime = System.currentTimeMillis()
        return FlowAble.createAsync {
            fetchRemoteMessages(this, timestamp, count, direction, isRefresh, it)
        }
    }

    /**
     * Dispatches operate commands. sys_cornerMarker clears the unread status of the conversation
     * named in info, and sys_unread sends a SysAppUnreadEvent with the identification. Any other
     * command with a messageUId is applied to its target message, or parked in operateCmds and
     * announced with CmdEvent when the target is not stored yet. Because that check comes before
     * the meeting branches, meeting_start and meeting_end are handled only when their messageUId
     * is blank.
     */
    override fun onCmdMsg(msg: Msg<OperateCmdMsg>) {
        val info = msg.content.info.toJSONObject()
        if (msg.content.cmd == "sys_cornerMarker") {
            ConversationOperator.getConversation(info.optString("targetId"), info.optString("type"))
                .clearUnreadStatus()
        } else if (msg.content.cmd == "sys_unread") {
            val conversation =
                ConversationOperator.getConversation(info.optString("targetId"), info.optString("type"))
            conversation.event(
                SysAppUnreadEvent(msg.content.info.toJSONObject().optString("identification") ?: "")
            )
        } else if (msg.content.messageUId.isNotBlank()) {
            RongIMClient.getInstance().getMessageByUid(
                msg.content.messageUId,
                object : RongIMClient.ResultCallback<Message>() {
                    override fun onSuccess(message: Message?) {
                        message?.let { onHandleMsgByCmd(it.toMsgInfo(), msg) } ?: run {
                            operateCmds[msg.content.messageUId] = msg
                            event(CmdEvent(msg))
                        }
                    }

                    // A failed lookup also parks the command, so a later page load can still apply
                    // it.
                    override fun onError(code: RongIMClient.ErrorCode?) {
                        operateCmds[msg.content.messageUId] = msg
                    }
                })
        } else if (msg.content.cmd == "meeting_start") {
            // Meeting start notifies the group conversation, marks the group as having a running
            // meeting, and saves the meeting info into its settings.
            val conversation = ConversationOperator.getConversation(info.optString("groupId"), "group")
            conversation.event(MeetingFinishEvent(true, info.optString("videoName")))
            conversation.conversationRO?.let {
                MeetingUtils.groupShowMeetingMap[it.targetId] = true
                it.settings.put("meetingInfo", msg.content.info)
                it.save()
            }
        } else if (msg.content.cmd == "meeting_end") {
            // Meeting end mirrors start and clears the saved info. It also updates confStateMap
            // for the video id and invokes CustomNotifyHandler.notifyAction when that is set.
            val conversation = ConversationOperator.getConversation(info.optString("groupId"), "group")
            conversation.event(MeetingFinishEvent(false, info.optString("videoName")))
            conversation.conversationRO?.let {
                MeetingUtils.groupShowMeetingMap[it.targetId] = false
                it.settings.put("meetingInfo", "")
                it.save()
            }
            MeetingUtils.confStateMap[info.optString("videoId")] = 2
            CustomNotifyHandler.notifyAction?.invoke(info.optString("videoId"))
        }
    }

    /**
     * Captures the unread count before super.onEnter and resets the custom emoji list. For groups
     * it also syncs read status up to now with the SDK, and errors may trigger a reconnect.
     */
    override fun onEnter(owner: LifecycleOwner) {
        unreadCountWhenEnter = conversationRO?.unreadCount ?: 0
        super.onEnter(owner)
        CustomRequest.resetEmojis()
        if (type == "group") {
            RongIMClient.getInstance().syncConversationReadStatus(
                Conversation.ConversationType.valueOf(type.uppercase()),
                targetId,
                System.currentTimeMillis(),
                object : RongIMClient.OperationCallback() {
                    override fun onSuccess() {}

                    override fun onError(code: RongIMClient.ErrorCode?) {
                        code?.let { reconnectByCode(it) }
                    }
                })
        }
    }

    /**
     * Applies an operate command to its target. "file_received" marks a file message received and
     * stores it, and for every command the command message itself is deleted. The target is
     * returned for display.
     */
    override fun onHandleMsgByCmd(
        msg: Msg<out Content>,
        cmd: Msg<OperateCmdMsg>
    ): Msg<out Content> {
        operateCmds.remove(cmd.messageUId)
        if (cmd.content.cmd == "file_received") {
            (msg.content as? FileMsg)?.receivedState = FileMsg.STATE_RECEIVED
            msg.storeAndRefresh()
        }
        deleteMsg(cmd)
        return msg
    }

    /**
     * Replaces a message with a recall notice that keeps its target, type, uid, sender, time and
     * status. The recall's sender and time become operatorId and recallTime, the original type is
     * kept, and a text or rich-text body is kept as JSON in recallContent. A message that is
     * already a recall is returned unchanged. The new notice is stored and refreshed before being
     * returned.
     */
    override fun onHandleRecallMsg(
        msg: Msg<out Content>,
        recall: Msg<RecallCmdMsg>
    ): Msg<RecallMsg> {
        recallCmds.remove(recall.content.messageUId)
        if (msg.content is RecallMsg) {
            return msg as Msg<RecallMsg>
        }
        val recallMsg = Msg<RecallMsg>().apply {
            targetId = msg.targetId
            type = msg.type
            messageUId = msg.messageUId
            senderUserId = msg.senderUserId
            sentTime = msg.sentTime
            status = msg.status
        }
        recallMsg.content = RecallMsg().apply {
            operatorId = recall.senderUserId
            recallTime = recall.sentTime
            originalObjectName = msg.messageType
            recallContent = (msg.content as? TextMsg)?.toJson() ?: (msg.content as? RichTextMsg)?.toJson()
        }
        recallMsg.messageType = recallMsgType
        recallMsg.storeAndRefresh()
        return recallMsg
    }

    /**
     * Stops voice playback and drops all parked commands when the conversation is left.
     */
    override fun onLeave(owner: LifecycleOwner) {
        super.onLeave(owner)
        if (AudioPlayManager.getInstance().isPlaying) {
            AudioPlayManager.getInstance().stopPlay()
        }
        recallCmds.clear()
        operateCmds.clear()
    }

    /**
     * Handles a live recall command. When the target is stored, it becomes a recall notice; if the
     * conversation's latest message matches the command by messageUId or storageId, the notice
     * becomes the latest message, otherwise the command time is saved as requestTime. When the
     * target is not stored, the command is parked and a RecallEvent is sent; a target newer than
     * the latest message makes a placeholder notice the latest, otherwise requestTime is saved.
     * Lookup errors only park the command.
     */
    fun onRecallCmd(msg: Msg<RecallCmdMsg>) {
        RongIMClient.getInstance().getMessageByUid(
            msg.content.messageUId,
            object : RongIMClient.ResultCallback<Message>() {
                override fun onSuccess(message: Message?) {
                    message?.let {
                        msg.storageId = it.messageId.toString()
                        conversationRO?.let { ro ->
                            val recallMsg = onHandleRecallMsg(it.toMsgInfo(), msg)
                            val latestMsg = ro.latestMsg
                            if (latestMsg.messageUId != msg.messageUId && latestMsg.storageId != msg.storageId) {
                                ro.settings.put("requestTime", msg.sentTime.toString())
                            } else {
                                ro.updateLatestMsg { recallMsg }
                            }
                            ro.save()
                        }
                    } ?: run {
                        // the recalled message is not stored locally yet
                        recallCmds[msg.content.messageUId] = msg
                        event(RecallEvent(msg))
                        conversationRO?.let { ro ->
                            val latestMsg = ro.latestMsg
                            if (msg.content.sentTime > latestMsg.sentTime) {
                                ro.updateLatestMsg {
                                    Msg<RecallMsg>().apply {
                                        targetId = msg.targetId
                                        type = msg.type
                                        messageUId = msg.content.messageUId
                                        sentTime = msg.content.sentTime
                                        content = RecallMsg().apply {
                                            operatorId = msg.senderUserId
                                            recallTime = msg.sentTime
                                        }
                                        messageType = recallMsgType
                                    }
                                }
                            } else {
                                ro.settings.put("requestTime", msg.sentTime.toString())
                            }
                            ro.save()
                        }
                    }
                }

                override fun onError(code: RongIMClient.ErrorCode?) {
                    recallCmds[msg.content.messageUId] = msg
                }
            })
    }

    override fun onViewFile(v: View, msg: Msg<FileMsg>): FlowAble<Unit> =
        FlowAble.createAsync { openFileView(this, v, msg, it) }

    /**
     * Rebuilds a Msg from JSON using the registered class for "objectName" and the "content"
     * string as UTF-8 bytes. The time comes from "sendTime", or from "sentTime" when that is 0 or
     * missing. The sender comes from "senderId", or from "senderUserId" when that is blank. An
     * unregistered object name gives null.
     */
    override fun parseMessage(json: JSONObject): Msg<out Content>? {
        val clazz = messageClasses[json.optString("objectName")] ?: return null
        val content = clazz.getDeclaredConstructor(ByteArray::class.java)
            .newInstance(json.optString("content").toByteArray(Charset.forName("UTF-8"))) as MessageContent
        val message = Message.obtain(
            targetId,
            Conversation.ConversationType.valueOf(type.uppercase()),
            content
        )
        message.messageId = json.optInt("messageId")
        message.sentTime = json.optLong("sendTime")
        if (message.sentTime == 0L) {
            message.sentTime = json.optLong("sentTime")
        }
        message.senderUserId = json.optString("senderId")
        if (message.senderUserId.isNullOrBlank()) {
            message.senderUserId = json.optString("senderUserId")
        }
        message.messageId = json.optInt("messageId")
        message.objectName = json.optString("objectName")
        return message!!.toMsgInfo()
    }

    /**
     * Tells the SDK the conversation is read up to 1 ms after the message's sentTime. The base
     * readMsg runs only after the SDK confirms; errors are ignored and the base is then not
     * called.
     */
    override fun readMsg(msg: Msg<out Content>, force: Boolean) {
        RongIMClient.getInstance().syncConversationReadStatus(
            Conversation.ConversationType.valueOf(type.uppercase()),
            targetId,
            msg.sentTime + 1L,
            object : RongIMClient.OperationCallback() {
                override fun onSuccess() {
                    super@RongConversationOperator.readMsg(msg, force)
                }

                override fun onError(code: RongIMClient.ErrorCode?) {}
            })
    }

    override fun recallMessage(msg: Msg<out Content>) {
        msg.toMessage().observe { recallRemoteMessage(msg, this, it) }
    }

    /**
     * Attempts a reconnect only for database, not-initialized and IPC-disconnect errors. It also
     * requires the connection to be in none of these states: network unavailable, connected,
     * connecting, kicked by another client, blocked, or incorrect token. The reconnect needs an
     * EventActivity on top.
     */
    fun reconnectByCode(e: RongIMClient.ErrorCode) {
        if ((e == RongIMClient.ErrorCode.BIZ_ERROR_DATABASE_ERROR
                    || e == RongIMClient.ErrorCode.BIZ_ERROR_CLIENT_NOT_INIT
                    || e == RongIMClient.ErrorCode.IPC_DISCONNECT)
            && RongIMClient.getInstance().currentConnectionStatus
            != RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE
            && RongIMClient.getInstance().currentConnectionStatus
            != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
            && RongIMClient.getInstance().currentConnectionStatus
            != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING
            && RongIMClient.getInstance().currentConnectionStatus
            != RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT
            && RongIMClient.getInstance().currentConnectionStatus
            != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONN_USER_BLOCKED
            && RongIMClient.getInstance().currentConnectionStatus
            != RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT
        ) {
            (topActivity as? EventActivity)?.let { IMConnect.connect(it) }
        }
        // NOT_IN_GROUP shows a blocking dialog. Its text is the synopsis of the latest stored
        // group notification when that notice says the group can no longer be entered, and the
        // dissolved-group text otherwise. Its button removes the conversation and closes the
        // screen.
        if (e == RongIMClient.ErrorCode.NOT_IN_GROUP && notInGroupEnable) {
            topActivity?.let { activity ->
                val dissolved = BaseApplication.instance.applicationContext
                    .getString(R.string.this_group_has_been_dissolved_by_the_group_leader)
                val ntf = conversationRO?.latestNtfStr.toJSONObject().optString("msg")
                    .toObj(GroupNotificationMsg::class.java, false)
                val content = if (ntf != null && !ntf.canEnter()) ntf.getContentSynopsis().toString() else dissolved
                ModalDialog(
                    activity,
                    content,
                    null,
                    null,
                    ModalDialog.noAction,
                    ModalDialog.Action(
                        BaseApplication.instance.applicationContext.getString(R.string.got_it)
                    ) { leaveGroupAndClose(this, activity, it) }
                ).apply {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    show()
                }
            }
        }
    }

    /**
     * Sending has two stages: sendContent prepares, stores and uploads the message, then
     * sendFlowAble queues the network send. The emitted Msg comes from sendInternal's resolver.
     */
    override fun send(msg: Content, force: Boolean, uid: String?): FlowAble<Msg<out Content>> =
        FlowAble.createAsync<Message> { sendContent(msg, this, uid, it) }
            .nextFlow { sendFlowAble(this, msg, it) }

    /**
     * Runs inside the send queue. When the content has a summary, it sets the push title and
     * content: private chats use the sender's own name as title, groups use the target name, and
     * group summaries are built with the sender's name. It then strips local fields, refuses
     * private sends to users who are disabled or expired, and sends once
     * A9MessageManager.searchMessagesByUser calls back.
     */
    fun sendInternal(message: Message, content: Content, resolver: Resolver<Msg<out Content>>) {
        if (content.getContentSummary().toString().isNotBlank()) {
            val config = MessagePushConfig()
            config.pushTitle = if (type == "private") currentUser?.i18nName
            else RongUtile.getTargetNameSync(message.toMsgInfo(true))
            config.pushContent = content.getContentSummary(
                (if (type == "group") currentUser?.i18nName else null) ?: ""
            ).toString()
            message.messagePushConfig = config
        }
        message.content = getMessageContentExcludeLocal(message.content)
        if (message.conversationType.name.lowercase() == "private") {
            val user = RongUtile.getUserInfoSync(message.targetId!!)
            // An invalidTime of 0 skips the expiry test, while a past non-zero invalidTime blocks
            // even an enabled user; either block shows a toast and fails the send.
            if (!user.isEnable || user.invalidTime > 0L && System.currentTimeMillis() > user.invalidTime) {
                toast("\u8be5\u4eba\u5458\u5df2\u79bb\u804c")
                resolver.error(Exception("send failed"))
                return
            }
        }
        A9MessageManager.searchMessagesByUser(type, targetId) {
            dispatchSend(this, message, resolver, content)
        }
    }

    /**
     * Saves the "messageDisturb" chat setting as the inverse of notDisturb first, then sets the
     * SDK notification status. The result is true when do-not-disturb is on.
     */
    override fun setNotDisturb(notDisturb: Boolean): FlowAble<Boolean> =
        updateChatSetting(mapOf("messageDisturb" to !notDisturb))
            .nextFlow { setNotDisturbFlow(this, notDisturb, it) }

    /**
     * Extra plugins for this kind of conversation, appended asynchronously by getExtensionPlugins.
     */
    abstract fun getPendingPlugins(): FlowAble<List<Plugin>>
}
