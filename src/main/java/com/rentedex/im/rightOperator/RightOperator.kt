/*
 * Shows the long-press menu for one chat message as a popup anchored to that message's view. The
 * constructor inflates the popup and wires a grid RecyclerView to an adapter over `menuList`.
 * `show()` asks for the "QUICK_MSG" app abilities and builds the action list from the message
 * content type, group role, group settings and DataManager flags. It then sizes the grid and calls
 * `showLit()`, which places the popup and one arrow above or below the message bubble. Tapping an
 * item dismisses the popup, then runs that `Action` with the anchor view and the message.
 */
package com.rentedex.im.rightOperator

import android.content.res.Configuration
import android.graphics.Point
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.getTopActivity
import com.rentedex.common.android.glide
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.FlowAble
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.msg.A9AppMsg
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.FileMsg
import com.rentedex.im.msg.GifEmojiMsg
import com.rentedex.im.msg.GifMsg
import com.rentedex.im.msg.GroupNotificationMsg
import com.rentedex.im.msg.ImageEmojiMsg
import com.rentedex.im.msg.ImageMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.RichTextMsg
import com.rentedex.im.msg.TextMsg
import com.rentedex.im.msg.VoiceFileMsg
import com.rentedex.im.msg.WebLinkMsg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_db.entity.Group
import com.rentedex.lib_db.entity.MessageExtApp
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.DataManager
import io.rong.imlib.model.Message
import kotlinx.coroutines.Dispatchers
import kotlin.math.min

/**
 * `v` is the message item view: it anchors the popup, and every action receives it. `showReply`
 * can turn off the reply entry even when the content type allows replies.
 */
class RightOperator (private val v: View,private val msg:Msg<out Content>,private val showReply:Boolean = true):PopupWindow(v.context){
    /**
     * Filled only by `show()`. The adapter reads it by position, so its order is the on-screen
     * order.
     */
    private val menuList=ArrayList<Action>()
    private val inflater: LayoutInflater = LayoutInflater.from(v.context)
    private lateinit var recyclerView: RecyclerView
    private lateinit var mMenuAdapter:MenuAdapter
    private var onGetSelectedMsgs: (()->List<Msg<out Content>>)?=null
    private var ivUp : ImageView?=null
    private var ivDown : ImageView?=null
    private var onSelect:(()->Unit)?=null
    init{
        contentView = inflater.inflate(R.layout.rc_msg_long_click_menu_pop, null)
        width = dp(256)
        height = WindowManager.LayoutParams.WRAP_CONTENT
        recyclerView = contentView.findViewById(R.id.menu_list_view)
        mMenuAdapter = MenuAdapter()
        recyclerView.adapter=mMenuAdapter
        // Clearing the window background leaves the RecyclerView's rounded menu background as the
        // only visible frame.
        setBackgroundDrawable(null)
        recyclerView.setBackgroundResource(R.drawable.rc_msg_pop_menu_bg)
        isOutsideTouchable = true
        // Puts the message's conversation on the content view under `conversation_tag` for any
        // code that reads that tag.
        contentView.setTag(R.id.conversation_tag, ConversationOperator.getConversation(msg.targetId, msg.type))
        // The arrows start as inflated. `showLit()` shifts both horizontally and makes only one of
        // them visible.
        ivUp = contentView.findViewById(R.id.up)
        ivDown = contentView.findViewById(R.id.down)
    }
    /**
     * Builds the menu entries in display order and emits them through a FlowAble. The
     * quick-message request is the only asynchronous step.
     */
    private fun getMessageItemLongClickActions(msg: Msg<out Content>):FlowAble<List<Action>>{
        // A content class without `@MsgTag` gets neither reply nor forward.
        val messageTag = msg.content::class.java.getAnnotation(MsgTag::class.java)
        val needReply =messageTag?.canReply ?: false
        val needForward =messageTag?.canForward ?: false
        val conversation = ConversationOperator.getConversation(msg)
        var canDownload = true // 群成员的下载权限

        var roleIsMMOwner = false // 群主/群管理员

        // The flags start with download allowed and the user not an owner. They hold whatever this
        // observer has set by the time the list below is built.
        conversation.asRongGroup()?.groupSetting?.observe { groupSetting ->
            val currentRole = conversation.asRongGroup()?.currentRole
            // Owners and managers count as privileged. This flag enables recall for any message
            // and lifts the download restriction on forwarding files.
            roleIsMMOwner = currentRole == Group.RoleType.GROUP_OWNER.value || currentRole == Group.RoleType.GROUP_MANAGER.value
            canDownload = roleIsMMOwner
                    || (groupSetting.memberDownloadPermission && currentRole == Group.RoleType.GROUP_MEMBER.value)
                    //闲聊的到访者权限
                    || (groupSetting.visitorDownloadPermission && currentRole == Group.RoleType.GROUP_GUEST.value)
        }
        // A failed ability request resumes with an empty list, so the built-in actions still
        // appear without quick actions.
        return IMRequests.getAppAbilityList("QUICK_MSG")
            .errorResumeFlow { FlowAble.next(arrayListOf()) }
            .next { quicks ->
                val list=ArrayList<Action>().also{
                    // Emoji content can be added as a custom emoji only once the message is SENT
                    // and the "isShowCustomEmoji" flag is on.
                    if ((msg.content is ImageEmojiMsg || msg.content is GifEmojiMsg)&& DataManager.getBoolean("isShowCustomEmoji")&&msg.sentStatus==Message.SentStatus.SENT.value){
                        it.add(AddEmojiAction())
                    }
                    if (showReply && needReply) {
                        it.add(ReplyAction())
                    }
                    if ((msg.content is TextMsg || msg.content is WebLinkMsg)){
                        it.add(CopyAction())
                    }
                    // Reads as (sent by me and less than 120000 ms old) or privileged. The age is
                    // measured against the conversation's `deltaNew`, or the current time if none
                    // is found. Example: a message of mine sent 90 s ago gives 90000 < 120000, so
                    // recall is offered.
                    val isNT = msg.sendByMe && (recyclerView.findConversation()?.deltaNew?: System.currentTimeMillis()) - msg.sentTime < 2 * 60 * 1000 || (roleIsMMOwner)
                    if ((isNT) && msg.content !is GroupNotificationMsg) {
                        it.add(RecallAction())
                    }
                    // Files are forwardable only when the role check above allows downloads. Other
                    // forwardable content is always offered.
                    if (needForward && (msg.content !is FileMsg || canDownload)) {
                        it.add (ForwardAction())
                    }
                    if (msg.content !is A9AppMsg) {
                        it.add (MultiSelectAction())
                    }
                    // The voice entry toggles: it offers "hide" when the text is already shown,
                    // otherwise "show".
                    if (msg.content is VoiceFileMsg ) {
                        val voiceFileMsg = msg.content as VoiceFileMsg
                        if(voiceFileMsg.showFont){
                            it.add (VoiceToTextHideAction())
                        }else{
                            it.add (VoiceToTextShowAction())
                        }
                    }
                    if (msg.content !is A9AppMsg) {
                        it.add(DeleteAction())
                    }
                    //添加自定义表情
                    if ((msg.content is ImageMsg || msg.content is GifMsg)&& DataManager.getBoolean("isShowCustomEmoji") && msg.sentStatus == Message.SentStatus.SENT.value) {
                        // Image and GIF messages get the same add-emoji entry under the same flag
                        // and SENT condition.
                        it.add(AddEmojiAction())
                    }
                    if(msg.type == "group"){
                        conversation.asRongGroup()?.apply {
                            if (isShowGroupTopMessage && DataManager.getBoolean("isShowTopMessage")){
                                // If this message is among the group's top messages that are not
                                // in my top list, `isI` is false. Otherwise, if it is in my top
                                // list and also among the group's, `isI` is true only for a
                                // non-privileged user who did not pin it. If it is found in
                                // neither, `isI` is true.
                                val isI =conversation.asRongGroup()?.meTopMessages?.map {
                                    it.messageTopId
                                }.let { ids->
                                    conversation.asRongGroup()?.groupTopMessages?.filter { ids?.contains(it.id) != true }?.find { it.messageId==msg.messageUId }
                                }?.run{
                                    false
                                }?: run{
                                    val ids =conversation.asRongGroup()?.groupTopMessages?.map {
                                        it.id
                                    }
                                    conversation.asRongGroup()?.meTopMessages?.filter {
                                        ids?.contains(it.messageTopId)==true
                                    }?.find { it.messageId==msg.messageUId }?.run {
                                        !roleIsMMOwner && this.userId!=currentUser?.id
                                    }?: run{
                                        true
                                    }
                                }
                                it.add(TopMessageAction(isTop = isI))
                            }
                        }
                    }
                    //归档
                    if(msg.content is FileMsg&& DataManager.getBoolean("isAppDoc", false)){
                        it.add(FilingAction())
                    }
                    // Quick actions apply only to text and rich text. The whole menu is capped at
                    // 15 entries.
                    if(quicks.isNotEmpty().and((msg.content is TextMsg||msg.content is RichTextMsg))){
                        if(quicks.size+it.size>15){
                            // Example: 9 built-in entries and 8 quick ones give 17 > 15. So 14 − 9
                            // = 5 are shown directly, the last 3 go into MoreAction, and 9 + 5 + 1
                            // = 15 entries result.
                            val takes =quicks.take(14-it.size)
                            val rest = quicks.takeLast(quicks.size-takes.size)
                            for(takeSequence in takes){
                                it.add(TaskMessageAction(takeSequence))
                            }
                            it.add(MoreAction(rest as ArrayList<MessageExtApp>))
                        }else{
                            for(takeSequence in quicks){
                                it.add(TaskMessageAction(takeSequence))
                            }
                        }
                    }
                }
                list
            }
    }

    /**
     * Positions the popup relative to the message card, using the `width` set in `show()` and the
     * measured sizes.
     */
    private fun showLit() {
        // Measuring with 0 (UNSPECIFIED) specs gives the content's natural size before it is
        // shown.
        contentView.measure(0,0)
        val leftEdge = dpToPx(4)
        // Looks for `card_root` inside the first child of the item, falling back to the item view
        // itself as the bubble.
        val target = if (v is ViewGroup && v.childCount > 0) v.getChildAt(0) else v
        val msgRoot: View = target.findViewById<View>(R.id.card_root) ?: v
        val ints = IntArray(2)
        msgRoot.getLocationInWindow(ints)
        val measuredWidth = msgRoot.measuredWidth
        val measuredHeight = msgRoot.measuredHeight
        val measuredWidth1 = contentView.measuredWidth
        val measuredHeight1 = contentView.measuredHeight
        val popX: Int
        // A bubble wider than the popup gets the popup centred on it. Otherwise the popup is
        // right-aligned for my messages and left-aligned for others. The arrow is offset to the
        // bubble's centre, less the 4dp edge.
        if (measuredWidth > width) {
                val x=(((width/2f))-leftEdge)
                ivDown?.translationX= x
                ivUp?.translationX=x
                popX = ints[0] - width / 2 + measuredWidth / 2
        } else if (msg.sendByMe) {
                val x= (((width - measuredWidth / 2f))-leftEdge)
            ivDown?.translationX= x
            ivUp?.translationX=x
            // Aligns the popup's right edge with the bubble's right edge: x + bubbleWidth −
            // popupWidth.
            popX = ints[0] - width + measuredWidth
        } else {
                val x=(((measuredWidth / 2f))-leftEdge)
            ivDown?.translationX= x
            ivUp?.translationX=x
            popX = ints[0]
        }

        // Half the real display height. With no top activity, the Point stays 0,0 and this becomes
        // 0.
        val screenTop = Point().also{getTopActivity()?.windowManager?.defaultDisplay?.getRealSize(it)}.y /2
        // With BOTTOM gravity, `showAtLocation` measures y from the bottom of the window. So
        // `screenHeight − ints[1]` puts the popup's bottom at the bubble's top.
        var flag = Gravity.BOTTOM
        val popY: Int
        // For a bubble taller than half the screen, the popup goes above it unless the bubble's
        // top lies within 66dp of the window top.
        if (measuredHeight > screenTop) {
            if (ints[1] <= dpToPx(66)) {
                // 上变下
                if ((ints[1] + measuredHeight + dpToPx(66)<Point().also{getTopActivity()?.windowManager?.defaultDisplay?.getRealSize(it) }.let {
                        if(getTopActivity()?.resources?.configuration?.orientation ==Configuration.ORIENTATION_PORTRAIT){
                            it.y
                        }else{
                            it.x
                        }

                })) {
                    ivUp?.visibility = View.VISIBLE
                    flag = Gravity.TOP
                    // With TOP gravity, y is measured from the top, so the popup starts just under
                    // the bubble, with the up arrow.
                    popY = ints[1] + measuredHeight
                } else {
                    ivUp?.visibility = View.VISIBLE
                    flag = Gravity.TOP
                    // When the tall bubble doesn't fit, the popup is pinned at half the display
                    // height.
                    popY =  Point().also{getTopActivity()?.windowManager?.defaultDisplay?.getRealSize(it)}.y / 2
                }
            } else {
                ivDown?.visibility = View.VISIBLE
                popY = Point().also{getTopActivity()?.windowManager?.defaultDisplay?.getRealSize(it)}.y - ints[1]
            }
        } else if (ints[1] <= Point().also{getTopActivity()?.windowManager?.defaultDisplay?.getRealSize(it)}.y /2  - dpToPx(30)) {
            // A bubble whose top lies in the upper half (less 30dp) gets the menu below it.
            // Otherwise the menu goes above with the down arrow.
            ivUp?.visibility = View.VISIBLE
            popY = ints[1] + measuredHeight
            flag = Gravity.TOP
        } else {
            ivDown?.visibility = View.VISIBLE
            popY = Point().also{getTopActivity()?.windowManager?.defaultDisplay?.getRealSize(it)}.y - ints[1]
        }

        // START combined with TOP or BOTTOM makes `popX` a left offset and `popY` an offset from
        // the chosen edge.
        showAtLocation(msgRoot, Gravity.START or flag, popX, popY)

    }
    class MenuVH(item: View) : RecyclerView.ViewHolder(item) {
        val tvMenu: TextView = item.findViewById(R.id.tv_menu)
        val ivMenu: ImageView = item.findViewById(R.id.iv_menu)
    }
    /**
     * Stores the callback and returns this for chaining.
     */
    fun onGetSelectedMsgs(action: ()->List<Msg<out Content>>): RightOperator {
        onGetSelectedMsgs = action
        return this
    }

    /**
     * Stores the callback and returns this for chaining.
     */
    fun onSelect(action: ()->Unit): RightOperator {
        onSelect = action
        return this
    }
    /**
     * Builds the actions, then lays out and shows the popup on the main thread. An empty list
     * shows nothing.
     */
    fun show(){
        getMessageItemLongClickActions(msg).observe(Dispatchers.Main) {
            menuList.addAll(it)
            if (menuList.isEmpty()) return@observe
            // Uses up to 5 columns. Example: 3 actions give 3 columns and a width of 198dp; 8
            // actions give 5 columns in two rows and the 276dp cap.
            recyclerView.layoutManager = GridLayoutManager(v.context, min(5,menuList.size))
            mMenuAdapter.notifyDataSetChanged()
            // Set before `showLit()`, which uses `width` to compute `popX`.
            width = min(dp(276),menuList.size* dp(66))
            showLit()
        }
    }
    /**
     * Inner, so items share the popup's `menuList`, anchor view and message.
     */
    inner class MenuAdapter(): RecyclerView.Adapter<MenuVH>() {

        override fun getItemCount(): Int {
            return menuList.size
        }

        override fun onBindViewHolder(holder: MenuVH, position: Int) {
            val actionPop = menuList[position]
            holder.tvMenu.text = actionPop.getTitle(v)
            // A fallback drawable is passed along with the action's icon to `glide`, and every
            // icon is then tinted white.
            holder.ivMenu.glide(actionPop.getIcon(holder.ivMenu),getDrawableSafety(BaseApplication.instance.applicationContext, R.drawable.ic_lined_add_bug))
            holder.ivMenu.setColorFilter(getColorSafety(BaseApplication.instance.applicationContext, R.color.white))
            holder.itemView.throttleFirstClick {
                // The popup is dismissed before the action runs, so anything the action shows
                // isn't covered by this menu.
                dismiss()
                actionPop.onClick(v,msg)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuVH {
            return MenuVH(inflater.inflate(R.layout.rc_item_msg_long_click_menu, parent, false))
        }

    }
}
