/*
 * Shows a chat message list in a RecyclerView, always with one extra loading row at adapter
 * position 0 ahead of the messages. Every message is wrapped in a MsgInfoUI, so list index i is
 * adapter position i + 1. setData, appendData and insetData build these wrappers in order, and
 * changeShowByPre works out each one's time, name and highlight flags from the wrapper before it.
 * Binding inflates a shared item layout and places inside it a view made by the provider that
 * MsgParser picks for the message type. The rollMsg and firstUnread fields are read while wrappers
 * are built, so they must be set before the data arrives.
 */
package com.rentedex.im.adapter

import androidx.viewbinding.ViewBinding
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ObservableBoolean
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.ext.findFragment
import com.rentedex.common.log.logD
import com.rentedex.common.utils.removeAt
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.event.AtEvent
import com.rentedex.im.msg.AppMsg
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.im.provider.BaseProvider
import com.rentedex.im.util.MsgParser
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.LayoutMessageItemBinding
import com.rentedex.lib_a9im.utile.PageRouteUtil
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_db.entity.A9App
import com.rentedex.lib_db.entity.Role
import com.rentedex.lib_db.entity.User
import com.rentedex.lib_richcontent.RichContentEditView
import com.rentedex.lib_view_style.view.other.EmptyRecyclerView
import io.rong.imlib.model.Message
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers

/**
 * Header plus message rows; getItemCount is always list.size + 1.
 */
open class MessageAdapter:RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object{
        const val  TYPE_LOADING = 0
        const val  TYPE_DATA = 1
    }
    var recycler:RecyclerView? = null
    //是否是多选模式
    open var chooseMode = false
    /**
     * Runs on a tap only when the message's provider does not handle the tap itself.
     */
    var onItemClickListener: ((View, Msg<out Content>) -> Unit)? = null
    /**
     * Runs on a long press only when the provider returns false; a null listener means the press
     * is not consumed.
     */
    var onItemLongClickListener: ((View, Msg<out Content>) -> Boolean)? = null
    /**
     * Copy-on-write, so forEach and filter loops see a fixed snapshot even if the list changes
     * during the loop.
     */
    val list  = CopyOnWriteArrayList<MsgInfoUI>()
    /**
     * A wrapper whose message matches this when it is built gets its roll highlight switched on.
     */
    var rollMsg:Msg<out Content>? = null
    /**
     * Read once: the first matching wrapper gets the unread flag and the field is then cleared.
     */
    var firstUnread:Msg<out Content>? = null
    var filePermission = false //是否支持文件操作
    /**
     * Display state for one message, kept apart from the message data so refresh can swap the data
     * and keep the flags.
     */
    open class MsgInfoUI(var data: Msg<out Content>) {
        //展开
        var opened = false
        //是否强制隐藏名称
        var forceHideName = false
        //显示头像
        var showAvatar = true

        //是否可以复能
        var canSelect = true

        //是否居中显示
        var center = false

        //是否显示时间
        var showTime = true
        //显示名称
        var showName = true
        //消息滚动展示
        var isRollMsg = ObservableBoolean(false)

        //选中状态
        var selectedObservable = ObservableBoolean(false)

        //置顶未读
        var isTopUnRead = ObservableBoolean(false)

        var select = false
        //记录位置
        var index = 0

        //开始滚动展示的时间
        var rollTime = 0L
        /**
         * Time when the top-unread flag was set; onBindViewHolder clears the flag about 60 s
         * later.
         */
        var newTime = 0L
        /**
         * Filled in on every bind, as an A9App for robot senders with AppMsg content and as a User
         * otherwise.
         */
        var sender: Role? = null
    }

    //没有更早的消息时隐藏加载项
    var noPre = false
    /**
     * Replaces the whole list and hides the loading row, because noPre is set to true before
     * anything else.
     */
    fun setData(data: MsgData) {
        handleSendState(data)
        logD { "--refresh3--"+data.msgs.size }
        noPre = true
        if(data.msgs.isEmpty()){
            list.clear()
            notifyDataSetChanged()
            return
        }
        var pre:MsgInfoUI? = null
        val messageList = mutableListOf<MsgInfoUI>()
        data.msgs.forEach {
            val msgInfoUI = MsgInfoUI(it)
            changeShowByPre( msgInfoUI,pre)
            messageList.add(msgInfoUI)
            pre = msgInfoUI
        }
        list.clear()
        list.addAll(messageList)
        notifyDataSetChanged()
        // After the list is replaced both sizes are equal, so this scrolls to adapter position
        // messageList.size; with 10 messages that is position 10, which is list index 9, the last
        // message.
        recycler?.scrollToPosition(messageList.size + 1 - if(list.size == messageList.size) 1 else 0)
    }

    /**
     * Marks messages that still say SENDING but have no server id and a positive storageId as
     * CANCELED; a storageId that is not a number counts as 0 and is left alone.
     */
    private fun handleSendState(data:MsgData){
        data.msgs.forEach {
            if(it.messageUId.isNullOrBlank() && it.sentStatus == Message.SentStatus.SENDING.value){
                if(it.storageId.toIntOrNull()?:0 > 0){
                    it.sentStatus = Message.SentStatus.CANCELED.value
                }
            }
        }
    }

    /**
     * Returns true when the message came within 5 minutes (300000 ms) of the previous one. For
     * example, pre at 1000 and ui at 200000 differ by 199000, so ui hides its time.
     */
    open fun changeShowByPre(ui: MsgInfoUI,pre:MsgInfoUI?):Boolean{
        var show = false
        if(pre != null && ui.data.sentTime - pre.data.sentTime < 1000L * 60 * 5){
            //5分钟内
            ui.showTime = false
            if(ui.data.senderUserId == pre.data.senderUserId){
                ui.showName = true
            }
            show = true
        }
        // App messages show their time no matter how close they are to the previous message.
        if(ui.data.content is AppMsg){
            ui.showTime = true
        }
        // This must run after the time and name steps, since it can clear the showName set above.
        updateViewState(ui)
        // When the previous row forcibly hid its name and this row does not, the name is shown so
        // the sender change is visible.
        if(pre != null && pre.forceHideName && ! ui.forceHideName){
            ui.showName = true
        }
        val roll = rollMsg
        if(roll != null && roll.equalTo(ui.data)){
            ui.isRollMsg.set(true)
            ui.rollTime = System.currentTimeMillis()
        }else{
            ui.isRollMsg.set(false)
        }
        val unread = firstUnread
        if(unread != null && unread.equalTo(ui.data)){
            ui.isTopUnRead.set(true)
            ui.newTime = System.currentTimeMillis()
            firstUnread = null
        }else{
            ui.isTopUnRead.set(false)
        }
        return show
    }
    /**
     * Links the first new message to the current last one, so the 5-minute grouping carries on
     * across batches.
     */
    fun appendData(data: MsgData){
        handleSendState(data)
        if(data.msgs.isEmpty()){
            return
        }
        var pre:MsgInfoUI? = list.lastOrNull()
        val messageList = mutableListOf<MsgInfoUI>()
        data.msgs.forEach {
            val msgInfoUI = MsgInfoUI(it)
            changeShowByPre(msgInfoUI,pre)
            messageList.add(msgInfoUI)
            pre = msgInfoUI
        }
        val oldPosition = list.size
        list.addAll(messageList)
        // The +1 skips the header row.
        notifyItemRangeInserted(oldPosition + 1,messageList.size)
    }
    /**
     * Inserts older pages at a list index. With hasPre set, the loading row is hidden once the
     * total is under 20; for example, 5 existing plus 10 new is 15, so noPre becomes true.
     */
    fun insetData(position:Int, data: MsgData,scrollToBottom:Boolean = true){
        handleSendState(data)
        if(!data.hasPre){
            noPre = true
            notifyItemChanged(0)
        }else{
            val newNoPre = list.size + data.msgs.size < 20
            if(noPre != newNoPre){
                noPre = newNoPre
                notifyItemChanged(0)
            }
        }
        if(data.msgs.isEmpty()){
            return
        }
        // Grouping starts over inside the inserted batch, so its first message always shows its
        // time, and the wrapper that follows the batch is not recomputed.
        var pre:MsgInfoUI? = null
        val messageList = mutableListOf<MsgInfoUI>()
        data.msgs.forEach {
            val msgInfoUI = MsgInfoUI(it)
            changeShowByPre(msgInfoUI,pre)
            messageList.add(msgInfoUI)
            pre = msgInfoUI
        }
        list.addAll(position,messageList)
        logD { "+------start render ${RongUtile.getTargetName(messageList[0].data)}-------+" }
        notifyItemRangeInserted(position+1,messageList.size)
        if(scrollToBottom){
            recycler?.also {
                //这里滚动需要加上更多根据更多条数，判断滚动
                it.scrollToPosition(position + messageList.size + if(list.size == messageList.size) 0 else 1)
            }
        }
    }
    /**
     * Updates one message in place, for example after a send status change, and can force its time
     * to show.
     */
    fun refresh(msg: Msg<out Content>,showTime:Boolean = false){
        // Messages older than the first loaded one are ignored; on an empty list the limit is the
        // current time.
        if(msg.sentTime < (list.getOrNull(0)?.data?.sentTime ?: System.currentTimeMillis())){
            //如果本次消息来源于前一条记录，当前页面没有则不刷新
            return
        }
        // The last match is used, so when there are duplicates only the newest copy is updated.
        val index = list.indexOfLast { it.data.equalTo(msg) }
        if(index in 0 until list.size){
            list[index].data = msg
            if(showTime){
                if(!list[index].showTime){
                    list[index].showTime = true
                }
            }
            updateViewState(list[index])
            // When the updated message is now later than the one after it, the whole list is
            // sorted by sentTime and every row from index on is refreshed.
            if(index + 1 < list.size && index + 1 >= 0 && list[index + 1].data.sentTime < msg.sentTime){
                if(list.size > 1){
                    list.sortBy {
                        it.data.sentTime
                    }
                }
                notifyItemRangeChanged(index,list.size)
            }else{
                // Because of the header offset, these adapter positions are the row before the
                // message and the message's own row.
                notifyItemChanged(index)
                notifyItemChanged(index + 1)
            }
            // Follows the bottom only when the updated message is the last one.
            if(index >= list.size -1){
                recycler?.smoothScrollToPosition(list.size)
            }
        }
    }
    fun refreshBySendUserId(userId:String){
        list.forEachIndexed { index, msgInfoUI ->
            if(userId == msgInfoUI.data.senderUserId){
                // index + 1 turns a list index into an adapter position.
                notifyItemChanged(index + 1)
            }
        }
    }
    /**
     * Sets the selected flag only; it never clears it.
     */
    fun refreshMultiSelect(msg: Msg<out Content>){
        val index = list.indexOfLast { it.data.equalTo(msg) }
        if(index in 0 until list.size){
            list[index].selectedObservable.set(true)
            notifyItemChanged(index)
        }
    }

    fun getSelectedMsgs():List<Msg<out Content>>{
        return list.filter { it.selectedObservable.get() }.map { it.data }
    }


    fun size():Int{
        return list.size
    }
    fun lastData():MsgInfoUI? = list.lastOrNull()
    fun firstData():MsgInfoUI? = list.firstOrNull()
    fun clear(){
        list.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size + 1
    }
    override fun getItemViewType(position: Int): Int {
        return if(position == 0){
            TYPE_LOADING
        }else{
            MsgParser.getViewType(list[position - 1].data.messageType)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Sorting in refresh can move rows, and a zero move duration stops those moves from
        // animating.
        recyclerView.itemAnimator?.moveDuration = 0L
        this.recycler = recyclerView
        (recyclerView as? EmptyRecyclerView)?.also {
            // getItemCount always has one row more than the message list, for the header.
            it.setFixCount(1)
        }
    }
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recycler = null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(getItemViewType(position) == TYPE_LOADING){
            holder.itemView.visibility = if(noPre || list.isEmpty()) View.GONE else View.VISIBLE
            // When hidden, the header gets a 1-pixel height so it still has a position to scroll
            // to.
            holder.itemView.layoutParams?.height = if(noPre || list.isEmpty()) 1 else ViewGroup.LayoutParams.WRAP_CONTENT
        }else{
            // The binding was stored in the tag by onCreateViewHolder.
            val binding = holder.itemView.tag  as LayoutMessageItemBinding
            val msgInfo = list[position - 1]
            //记录当前消息所属的会话
            binding.root.setTag(R.id.conversation_tag, ConversationOperator.getConversation(msgInfo.data))
            msgInfo.sender = when{
                // A sender id starting with "robot" is shown as an app when its content is an
                // AppMsg.
                msgInfo.data.senderUserId.startsWith("robot") -> {
                    val tempContent =  msgInfo.data.content
                    if(tempContent is AppMsg){
                        A9App(tempContent.messageSourceCode)
                    }else{
                        User(msgInfo.data.senderUserId)
                    }
                }
                else -> User(msgInfo.data.senderUserId)
            }
            binding.msg = msgInfo
            binding.chooseMode = chooseMode
            binding.executePendingBindings()
            if(holder is MessageViewHold){
                holder.msg = msgInfo
                holder.baseProvider.showChooseMode = chooseMode && msgInfo.canSelect
                holder.baseProvider.onBindView(holder.baseView,msgInfo)
                // Right-to-left direction mirrors the row, so your own messages line up on the
                // right.
                if(msgInfo.data.sendByMe){
                    //靠右展示
                    binding.contentContainer.layoutDirection = View.LAYOUT_DIRECTION_RTL
                    binding.contentRl.layoutDirection = View.LAYOUT_DIRECTION_RTL
                }else{
                    //靠左展示
                    binding.contentContainer.layoutDirection = View.LAYOUT_DIRECTION_LTR
                    binding.contentRl.layoutDirection = View.LAYOUT_DIRECTION_LTR
                }
            }
            // Turns the roll highlight off 3 s after rollTime. Each bind posts a new check, and a
            // check only clears the flag once 3 s have passed since rollTime.
            if(msgInfo.isRollMsg.get()){
                //如果当前消息要求滚动展示
                binding.root.postDelayed({
                    //由于查询的时间使滚动展示多次出现，则每次过了展示时间要检测
                    msgInfo.isRollMsg.set(System.currentTimeMillis() - msgInfo.rollTime < 3000L)
                },3000L)
            }
            // Works the same way as the roll check, with a 60-second window measured from newTime.
            if(msgInfo.isTopUnRead.get()){
                binding.root.postDelayed({
                    //过了展示时间后检测是否继续显示
                    msgInfo.isTopUnRead.set(System.currentTimeMillis() - msgInfo.newTime < 1000L * 60)
                },1000L * 60)
            }
        }
    }

    /**
     * The header is a plain TextView. Data rows get a provider view from MsgParser placed inside
     * the shared layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType == TYPE_LOADING){
            return object: RecyclerView.ViewHolder(TextView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                gravity = Gravity.CENTER_HORIZONTAL
                text = "loading..."
            }){}
        }else{
            val binding = LayoutMessageItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
            binding.root.tag = binding
            return MessageViewHold(binding.root).apply {
                this.itemBind = binding
                binding.contentContainer.removeAllViewsInLayout()
                //这个需要基于实际情况加载

                val baseProvider =  MsgParser.getProvider(viewType)
                val baseView = baseProvider.onCreateView(binding.contentContainer)
                binding.contentContainer.addView(baseView)
                // Unchecked cast, so the provider has to accept any Content for the view type it
                // was picked for.
                this.baseProvider = baseProvider as BaseProvider<Content, ViewBinding>
                this.baseView = baseView

                //多选监听
                binding.click.throttleFirstClick {
                    binding.cb.isChecked = !binding.cb.isChecked
                }

                //点击事件
                binding.contentContainer.throttleFirstClick {
                    // The provider gets the first chance at the tap; the adapter listener runs
                    // only when the provider returns false.
                    if(!baseProvider.onItemClick(it,msg.data)) {
                        onItemClickListener?.invoke(
                            it,
                            msg.data
                        )
                    }
                }

                binding.contentContainer.setOnLongClickListener {
                    if(baseProvider.onItemLongClick(it,msg.data)){
                        true
                    }else{
                        onItemLongClickListener?.invoke(it,msg.data) ?: false
                    }
                }

                // Presses on the provider's view are passed to the container, so they take the
                // same long-press route.
                baseView.setOnLongClickListener {
                    binding.contentContainer.performLongClick()
                }

                binding.head.throttleFirstClick {
                    // Tapping a robot avatar does nothing.
                    if(this.msg.data.senderUserId.startsWith("robot")) return@throttleFirstClick
                    PageRouteUtil.toUserPage(it.findFragment(),this.msg.data.senderUserId,false)
                }
                // A long press on someone else's avatar in a group fetches their info and sends an
                // AtEvent to mention them. The press is always consumed.
                binding.head.setOnLongClickListener {
                    if(!msg.data.sendByMe){
                        val conversation = ConversationOperator.getConversation(msg.data)
                        if(conversation.type.lowercase(Locale.getDefault()) == "group"){
                            IMRequests.getUserInfoByServer(msg.data.senderUserId).observe(Dispatchers.Main){ user ->
                                conversation.event(AtEvent(arrayListOf(RichContentEditView.AtInfo(user.i18nName,user.id))))
                            }
                        }
                    }
                    true
                }
            }
        }
    }
    /**
     * Reads layout hints from the MsgTag annotation on the content class; without it the message
     * can't be selected and isn't centered.
     */
    private fun updateViewState(msgUI:MsgInfoUI){
        msgUI.canSelect = msgUI.data.content.javaClass.getAnnotation(MsgTag::class.java)?.canSelect ?: false
        msgUI.center = msgUI.data.content.javaClass.getAnnotation(MsgTag::class.java)?.centered ?: false
        msgUI.showAvatar = !msgUI.center
        // Names are forced hidden for centered messages, your own messages, and private
        // conversations.
        msgUI.forceHideName = msgUI.center || msgUI.data.sendByMe || msgUI.data.type == "private"
        // This can only clear showName, never set it.
        msgUI.showName = msgUI.showName && !msgUI.forceHideName
    }

    /**
     * The callback gets the selected messages before every selection flag is reset.
     */
    fun stopChoose(action:(List<Msg<out Content>>)->Unit){
        chooseMode = false
        action(list.filter { it.selectedObservable.get() }.map { it.data })
        list.forEach {
            it.selectedObservable.set(false)
        }
        notifyItemRangeChanged(0,itemCount)
    }
    fun startChoose(){
        chooseMode = true
        notifyItemRangeChanged(0,itemCount)
    }


    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if(holder is MessageViewHold){
            holder.baseProvider.onViewRecycled(holder)
        }
    }

    fun findMsgsWithFilter( filter:(Msg<out Content>) -> Boolean):java.util.ArrayList<Msg<out  Content>>{
        val results = java.util.ArrayList<Msg<out  Content>>()
        // Goes from newest to oldest, so results come back in reverse list order.
        for (index in list.indices.reversed()){
            if(filter(list[index].data)){
                results.add(list[index].data)
            }
        }
        return results
    }

    /**
     * Returns list indices, not adapter positions, from highest to lowest.
     */
    fun findMsgIdsWithFilter(filter:(Msg<out Content>) -> Boolean):java.util.ArrayList<Int>{
        val results = java.util.ArrayList<Int>()
        for (index in list.indices.reversed()){
            if(filter(list[index].data)){
                results.add(index)
            }
        }
        return results
    }
    /**
     * Drops messages older than sentTime, but only when the first loaded message is older than it;
     * it refreshes everything when removeAt reports a change.
     */
    fun filterPre(sentTime:Long){
        val firstTime = firstData()?.data?.sentTime?:sentTime
        if (firstTime >= sentTime) return
        if (list.removeAt { it.data.sentTime < sentTime }) notifyDataSetChanged()
    }

    /**
     * Removes the last matching message. When it showed a time and the next row did not, the next
     * row takes over the timestamp through refresh.
     */
    fun delete(msg: Msg<out Content>) {
        val index  = list.indexOfLast { it.data.equalTo(msg) }
        if (index < 0) return
        val last = index + 1
        val lastUI: MessageAdapter.MsgInfoUI? = if (last < list.size) list[last] else null
        if (index < 0 || index >= list.size) return
        val showTime = list[index].showTime
        list.removeAt(index)
        // last is the removed row's adapter position, because of the header offset.
        notifyItemRemoved(last)
        if (lastUI!=null && !lastUI.showTime && showTime) refresh(lastUI.data,true)
    }
    /**
     * Takes a list index and returns null when it is out of range.
     */
    fun findMsgUI(position: Int) = if (list.size > position && 0 <= position)  list[position] else null

    /**
     * Searches from the end, so the newest match wins; returns -1 when nothing matches.
     */
    fun findMsgInfo(msg:Msg<out Content>):Int{
        for (i in list.indices.reversed()){
            if(list[i].data.equalTo(msg)){
                return i
            }
        }
        return -1
    }
}
