/*
 * Shows the image, GIF and video messages of one chat conversation in a full-screen gallery. It
 * starts from the message passed in the intent and pages backward and forward through that
 * conversation. onCreate reads that message, opens its conversation, subscribes to refresh events
 * and installs the long-press menu, all before calling super. The gallery then pulls pages through
 * onInitData, onLoadPre and onLoadMore, and mapToImageData turns each message into gallery data,
 * preferring a valid local file over the remote URL. firstMessage and lastMessage are shared
 * paging cursors: the load calls read them and getConversationImageUris moves them.
 */
package com.rentedex.lib_a9im.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.LocalFileChecker
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.blankOrNullStrAsNull
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.common.utils.toJSONObject
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.event.RefreshEvent
import com.rentedex.im.forward.ForwardUtil
import com.rentedex.im.fragment.RollConversationFragment
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.GifEmojiMsg
import com.rentedex.im.msg.GifMsg
import com.rentedex.im.msg.ImageEmojiMsg
import com.rentedex.im.msg.ImageMsg
import com.rentedex.im.msg.MediaMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.VideoMsg
import com.rentedex.im.util.AddEmojiUtils
import com.rentedex.lib_a9im.R
import com.rentedex.lib_downloadmanager.DownloadedFileInfoManager
import com.rentedex.lib_view_style.view.dialog.OptionDialog
import com.rentedex.share.MediaUtil
import com.rentedex.share.ShareHelper
import com.rentedex.share.ShareUtils
import com.rentedex.touchgallery.ImageData
import com.rentedex.touchgallery.ImageShowData
import com.rentedex.touchgallery.TouchGalleryActivity
import java.io.File

/**
 * Gallery activity for chat media; every page's extra is an ImageDataExtra, which the refresh
 * handler, the long-press menu and getSize all cast to.
 */
open class PicturePagerActivity : TouchGalleryActivity() {
    /**
     * Message from the intent's "msg" extra; it is the first page shown and identifies the
     * conversation to open.
     */
    private lateinit var message: Msg<Content>
    /**
     * Backward paging cursor, starting as message and replaced by the first message of each
     * non-empty "Pre" page.
     */
    private lateinit var firstMessage: Msg<*>
    /**
     * Forward paging cursor, starting as message and replaced by the last message of each
     * non-empty "After" page.
     */
    private lateinit var lastMessage: Msg<*>
    lateinit var conversation: ConversationOperator
    /**
     * Chooses the long-press menu: true gives forward plus, for some messages, add-emoticon; false
     * gives share, save, edit for non-video pages, and locate message.
     */
    var dialogType: Boolean = false

    /**
     *  loadMore = After  loadPre = Pre
     */
    private fun getConversationImageUris(
        msg: Msg<*>,
        loadMore: String
    ): FlowAble<List<ImageData>> {
        // Asks the conversation for a page of 10 image, GIF or video messages around the cursor's
        // sent time in the given direction. The cursor is moved inside next, before mapping, so
        // the following call continues from the new edge. An empty page leaves the cursor
        // unchanged. Any error resumes as an empty list, so a failed load looks the same as
        // reaching the end.
        return conversation.getMessageList(
            msg.sentTime, 10, owner = this, direction = loadMore,
            msgTypes = arrayListOf(
                ImageMsg::class.java, GifMsg::class.java, VideoMsg::class.java
            )
        ).next { data ->
            if (loadMore == "Pre" && data.msgs.isNotEmpty())
                firstMessage = data.msgs.first()
            else if (loadMore == "After" && data.msgs.isNotEmpty())
                lastMessage = data.msgs.last()
            data.msgs.map { item ->
                mapToImageData(item)
            }
        }.errorResume { arrayListOf() }
    }

    /**
     * Picks one local path for the message and then builds the type-specific ImageData. Type is
     * set to 0 for images and image emoji, 1 for GIFs and GIF emoji, and 2 for videos. The
     * long-press menu tests for 2. Any other content type throws, so only these five kinds may be
     * passed; paged loads request just ImageMsg, GifMsg and VideoMsg.
     */
    fun mapToImageData(item: Msg<*>): ImageData {
        val localPath =
            (item.content as? MediaMsg)?.localPath?.removeFileScheme()
        // The lookup order is the message's own localPath without its file scheme, then the
        // download manager's file for fileUrl, then fileUrl itself. Each of the first two is used
        // only if it is a valid file. So localUrl can end up as a remote URL or an empty string,
        // which is why each branch below checks isValidFile(localUrl) again.
        val localUrl: String = if (localPath != null && LocalFileChecker.isValidFile(localPath)) {
            localPath
        } else {
            val newLocalUrl = DownloadedFileInfoManager.getDownloadedFile(
                (item.content as? MediaMsg)?.fileUrl ?: ""
            )
            if (newLocalUrl != null && LocalFileChecker.isValidFile(newLocalUrl)) newLocalUrl
            else (item.content as? MediaMsg)?.fileUrl ?: ""
        }
        var imageData: ImageData
        when (val content = item.content) {
            is ImageMsg -> {
                imageData =
                    ImageData(if (LocalFileChecker.isValidFile(localUrl)) localUrl else content.thumbUri ?: "").apply {
                        largeUrl = if (LocalFileChecker.isValidFile(localUrl)) localUrl
                        else content.fileUrl ?: ""
                        remoteUrl = content.fileUrl ?: ""
                        extra = ImageDataExtra(item, content.extra)
                        this.type = 0
                        name = content.name
                    }

            }

            is GifMsg -> {
                imageData =
                    ImageData(if (LocalFileChecker.isValidFile(localUrl)) localUrl else content.fileUrl ?: "").apply {
                        largeUrl = if (LocalFileChecker.isValidFile(localUrl)) localUrl
                        else content.fileUrl ?: ""
                        remoteUrl = content.fileUrl ?: ""
                        extra = ImageDataExtra(item, content.extra)
                        this.type = 1
                        // A null or blank name becomes the current time in milliseconds plus
                        // ".gif", so the name is never empty.
                        this.name = content.name?.blankOrNullStrAsNull()
                            ?: "${System.currentTimeMillis()}.gif"
                    }

            }

            is VideoMsg -> {
                imageData =
                    ImageData(if (LocalFileChecker.isValidFile(localUrl)) localUrl else (content.localImageUri
                        ?: content.fileUrl ?: "")).apply {
                        largeUrl = if (LocalFileChecker.isValidFile(localUrl)) localUrl
                        else content.fileUrl ?: ""
                        videoThumbUrl = content.localImageUri ?: ""
                        remoteUrl = content.fileUrl ?: ""
                        this.type = 2
                        extra = ImageDataExtra(item, content.extra)
                        // Same fallback as GIFs, but with an ".mp4" suffix.
                        name = content.name?.blankOrNullStrAsNull()
                            ?: "${System.currentTimeMillis()}.mp4"
                    }

            }

            is ImageEmojiMsg -> {
                imageData =
                    ImageData(if (LocalFileChecker.isValidFile(localUrl)) localUrl else content.thumbUri ?: "").apply {
                        largeUrl = if (LocalFileChecker.isValidFile(localUrl)) localUrl
                        else content.fileUrl ?: ""
                        remoteUrl = content.fileUrl ?: ""
                        extra = ImageDataExtra(item, content.extra)
                        this.type = 0
                        name = content.name
                    }
            }

            is GifEmojiMsg -> {
                imageData =
                    ImageData(if (LocalFileChecker.isValidFile(localUrl)) localUrl else content.fileUrl ?: "").apply {
                        largeUrl = if (LocalFileChecker.isValidFile(localUrl)) localUrl
                        else content.fileUrl ?: ""
                        remoteUrl = content.fileUrl ?: ""
                        extra = ImageDataExtra(item, content.extra)
                        this.type = 1
                        this.name = content.name?.blankOrNullStrAsNull()
                            ?: "${System.currentTimeMillis()}.gif"
                    }
            }

            else -> throw Exception("message type ${item.messageType} not support")
        }

        return imageData
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The intent must carry a serializable "msg"; the cast is unchecked. The lateinit fields
        // are all set here, before super.onCreate, so they are ready before the base activity's
        // own creation code runs.
        message = intent.getSerializableExtra("msg") as Msg<Content>
        firstMessage = message
        lastMessage = message
        conversation = ConversationOperator.getConversation(
            message.targetId, message.type
        )
        // When a media message changes, this finds the page whose ImageDataExtra message has the
        // same messageUId. It points that page's shown URL, large URL and file path at the new
        // localPath. The page is redrawn even when localPath is null, in which case nothing on it
        // changed.
        val onRefresh: (RefreshEvent) -> Unit = {
            if (it.msg.content is MediaMsg) {
                datas.forEachIndexed { index, data ->
                    if (it.msg.messageUId == (data.data.extra as ImageDataExtra).msg.messageUId) {
                        // 更新localPath
                        val localPath = (it.msg.content as? MediaMsg)?.localPath
                        if (localPath != null) {
                            data.apply {
                                showUrl = localPath
                                this.data.largeUrl = localPath
                                this.data.imgFilePath = localPath
                            }
                        }
                        bindView.viewPager.adapter?.notifyItemChanged(index)
                    }
                }
            }

        }
        // A fragment owner registers only once its view has been created
        val owner: Any = this
        // Both branches register the same handler with this activity as owner; only the moment of
        // registration differs.
        if (owner is EventFragment) {
            owner.doOnViewCreated {
                conversation.onEventInternal(
                    this@PicturePagerActivity,
                    RefreshEvent::class.java
                ) { event -> onRefresh(event as RefreshEvent) }
            }
        } else {
            conversation.onEventInternal(
                this,
                RefreshEvent::class.java
            ) { event -> onRefresh(event as RefreshEvent) }
        }

        // The menu opens only when imgFilePath names an existing file; a null path or a missing
        // file shows nothing.
        setLongClickListener { context, data ->
            val filePath = data.imgFilePath ?: ""
            filePath.let {
                val file = File(it)
                val msg = (data.extra as ImageDataExtra).msg
                if (file.exists()) {
                    // Forwarding sends the original chat message, not the file.
                    val options: ArrayList<OptionDialog.Option> = if (dialogType) {
                        arrayListOf(
                            OptionDialog.Option(
                                getString(R.string.e_forward),
                                action = {
                                    ForwardUtil.with(this@PicturePagerActivity).forwardMsg(
                                        arrayListOf(msg)
                                    )
                                }
                            )
                        ).apply {
                            // Add-emoticon is offered only when the message's sentStatus equals
                            // 30.
                            if (msg.sentStatus == 30) {
                                add(OptionDialog.Option(
                                    getString(R.string.add_emoticon),
                                    action = {
                                        AddEmojiUtils.addEmoji(this@PicturePagerActivity, conversation, msg)
                                    }
                                ))
                            }
                        }

                    } else {
                        arrayListOf(
                            OptionDialog.Option(getString(R.string.share), action = {
                                val info = ShareUtils.ShareInfo().apply {
                                    type = "file"
                                    path.add(file.absolutePath)
                                }
                                ShareHelper.getFilePendingShareItems(
                                    this@PicturePagerActivity, info
                                ).observe { pendingShareItems ->
                                    info.pendingShareItems = pendingShareItems
                                    ShareUtils.startShare(this@PicturePagerActivity, info)
                                }
                            })
                        ).apply {
                            // Videos get only save-video. Other pages get save-picture and edit.
                            // Both saves use imgFilePath, falling back to the page URL.
                            if (data.type == 2) {
                                add(
                                    OptionDialog.Option(
                                        getString(R.string.save_to_album),
                                        action = {
                                            MediaUtil.saveVideoToGallery(
                                                context,
                                                data.imgFilePath ?: data.url
                                            )
                                        })
                                )
                            } else {
                                add(
                                    OptionDialog.Option(
                                        getString(R.string.save_to_album),
                                        action = {
                                            MediaUtil.savePictureToGallery(
                                                context,
                                                data.imgFilePath ?: data.url
                                            )
                                        })
                                )
                                add(
                                    OptionDialog.Option(
                                        getString(R.string.edit),
                                        action = {
                                            showEditImageTools(true)
                                        })
                                )
                            }
                            // Opens the conversation scrolled to this message, passing the
                            // conversation's target id and type and the message itself.
                            add(OptionDialog.Option(
                                getString(R.string.locate_message),
                                action = {
                                    PadBaseActivity.startFragment(
                                        this@PicturePagerActivity,
                                        RollConversationFragment::class.java,
                                        Intent().apply {
                                            putExtra("targetId", conversation.targetId)
                                            putExtra("conversationType", conversation.type)
                                            putExtra("rollMsg", msg)
                                        }
                                    )
                                }
                            ))
                        }
                    }
                    OptionDialog(
                        context,
                        options
                    ).show()

                }
            }
        }
        // Runs after the listeners are set up and before bindView is used below.
        super.onCreate(savedInstanceState)
        // The history button opens MultiPictureActivity for the same conversation, keyed by
        // "mConversationType" and "mTargetId".
        bindView.history.visibility = View.VISIBLE
        bindView.history.throttleFirstClick {
            val intent = Intent(baseContext, MultiPictureActivity::class.java)
            intent.putExtra("mConversationType", message.type)
            intent.putExtra("mTargetId", message.targetId)
            startActivity(intent)
        }

    }

    override fun onInitData(): FlowAble<List<ImageData>> {
        // The first load holds only the intent's message; earlier and later media arrive through
        // onLoadPre and onLoadMore.
        return FlowAble.next(arrayListOf(mapToImageData(message)))
    }

    override fun onLoadMore(): FlowAble<List<ImageData>> {
        return getConversationImageUris(lastMessage, "After")
    }

    override fun onLoadPre(): FlowAble<List<ImageData>> {
        return getConversationImageUris(firstMessage, "Pre")
    }

    /**
     * Formats the size in bytes in parentheses, or returns an empty string when there is no extra.
     * Below 1024 it shows whole bytes, below 1 MiB whole K, below 1 GiB M with one decimal, and G
     * with two decimals above that. For example, 3000 gives 2.93, shown as "(3K)", and 2621440
     * gives "(2.5M)". String.format uses the default locale, so the decimal separator may differ.
     */
    override fun getSize(extra: Any?): String {
        if (extra == null) {
            return ""
        }
        val fileSize = (extra as ImageDataExtra).fileSize
        val formattedSize = when {
            fileSize < 1024 -> String.format("%dB", fileSize.toInt())
            fileSize < 1024 * 1024 -> String.format("%.0fK", fileSize.toFloat() / 1024)
            fileSize < 1024 * 1024 * 1024 -> String.format(
                "%.1fM",
                fileSize.toFloat() / (1024 * 1024)
            )

            else -> String.format("%.2fG", fileSize.toFloat() / (1024 * 1024 * 1024))
        }
        return "($formattedSize)"
    }

    override fun onPageSelectTransEnd(image: ImageShowData) {
    }

    /**
     * After the base class finishes an edit, this offers the edited file if it exists. Forwarding
     * here sends a file path, unlike the long-press menu, which forwards the message. The dialog
     * uses the passed-in gallery activity as its context.
     */
    override fun showEditEnd(touchGalleryActivity: TouchGalleryActivity, imageData: ImageData) {
        super.showEditEnd(touchGalleryActivity, imageData)
        val filePath = imageData.imgFilePath ?: ""
        filePath.let {
            val file = File(it)
            if (file.exists()) {
                val options = arrayListOf(
                    OptionDialog.Option(
                        getString(R.string.forward),
                        action = {
                            ForwardUtil.with(this@PicturePagerActivity).forwardFile(
                                arrayListOf(file.absolutePath)
                            )
                        }
                    ), OptionDialog.Option(
                        getString(R.string.save_to_album),
                        action = {
                            MediaUtil.savePictureToGallery(touchGalleryActivity, imageData.imgFilePath ?: "")
                        }
                    )
                )
                OptionDialog(
                    touchGalleryActivity,
                    options
                ).show()

            }
        }
    }

    /**
     * Carries the source message and file metadata for one gallery page. Values from the media
     * content come first, and the JSON extra fills the gaps. For example, a name of "" and a size
     * of 0 with an extra of {"fileName":"a.jpg","fileSize":2048} give a.jpg and 2048 bytes, which
     * getSize shows as "(2K)".
     */
    class ImageDataExtra(
        val msg: Msg<*>,
        extra: String?
    ) {
        var fileName: String = ""
        var mimeType: String = ""
        var fileSize: Long = 0

        init {
            if (msg.content is MediaMsg) {
                fileName = (msg.content as MediaMsg).name
                fileSize = (msg.content as MediaMsg).size
            }
            // A null extra gives a null json, so the fallbacks below leave an empty name and
            // mimeType and a size of 0.
            val json = extra?.toJSONObject()
            // The name from the JSON is used only when the content gave none or a blank one.
            if (fileName.isBlank()) {
                fileName = json?.optString("fileName") ?: ""
            }
            // mimeType comes only from the JSON extra and is never read from the message content.
            mimeType = json?.optString("mimeType") ?: ""
            // A size of 0 is treated as unknown and replaced by the JSON's fileSize, if present.
            if (fileSize == 0.toLong()) {
                fileSize = json?.optLong("fileSize") ?: 0L
            }
        }
    }
}
