/*
 * Lets the user reorder a group's tabs by dragging a handle and delete tabs through a per-row
 * swipe menu, then sends the result to the server. Whenever vm.tabsChange emits, vm.tabs is copied
 * into the local tabs list. The drag callback, the adapter and the delete actions all edit that
 * one list and set mIsModifySomeThings. On Finish, tabs that are in vm.tabs but no longer in the
 * local list are deleted first, and then the remaining ids are sent in their new order. After
 * that, vm.getTabs is notified and the screen closes.
 */
package com.rentedex.lib_a9im.activity

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.common.android.BindViewRecyclerAdapter
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getString
import com.rentedex.common.android.glide
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.view.VerticalLineDivider
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.forward.notifyTransform
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentGroupTabSortManagerBinding
import com.rentedex.lib_a9im.databinding.RvItemGropuTabManagerBinding
import com.rentedex.lib_a9im.entity.GroupSetting
import com.rentedex.lib_db.entity.Group
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.dialog.TextDialog
import kotlinx.coroutines.Dispatchers
import java.util.Collections

class GroupTabSortManagerFragment: PadBindViewFragment<FragmentGroupTabSortManagerBinding>(){
    /**
     * When vm is null, tabsChange is never observed, so the list stays empty and Finish sends no
     * deletes.
     */
    var vm:ConversationHolder.HolderVM?=null
    val tabs = ArrayList<GroupTab>()
    var targetId=""; var chatType=""
    var groupSetting: GroupSetting?=null
    /**
     * Returning true consumes the back press while edits are unsaved. The dialog's confirm action
     * clears the flag before calling onBackPressed again, so this check lets that second press
     * through.
     */
    override fun handlePhysicalBack(): Boolean {
        if(mIsModifySomeThings){
            TextDialog(requireContext(),getString(R.string.modify_not_save_tip),
                cancel = ModalDialog.Action(getString(R.string.cancel)),
                positive = ModalDialog.Action(getString(R.string.sure),"danger"){
                    mIsModifySomeThings=false
                    requireActivity().onBackPressed()
                }
            ).show()
            return true
        }
        return false
    }
    /**
     * Set by every real move or delete, and cleared after a save or a confirmed discard. It
     * decides both whether the back dialog appears and whether Finish sends any request.
     */
    private var mIsModifySomeThings=false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        intent?.also {
            targetId = it.getStringExtra("targetId") ?: ""
            // A missing extra leaves targetId empty and makes chatType "group".
            chatType = it.getStringExtra("chatType") ?: "group"
        }
        val group = ConversationOperator.getConversation(targetId, chatType).asRongGroup()
        val currentRole = group?.currentRole
        // True only for the owner or manager role. It is computed once here and read by every bind
        // to decide whether swipe-delete is allowed.
        val manager = currentRole == Group.RoleType.GROUP_OWNER.value || currentRole == Group.RoleType.GROUP_MANAGER.value
        bindView.tvCancel.throttleFirstClick {
            requireActivity().onBackPressed()
        }
        val helper=ItemTouchHelper(object : ItemTouchHelper.Callback() {
            // Swapping neighbours one step at a time shifts every item in between. For example,
            // moving 0 to 3 turns [A,B,C,D] into [B,C,D,A], which matches what notifyItemMoved
            // animates. Equal positions return false and leave the flag untouched.
            override fun onMove(recyclerView: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
                val fromPosition = from.adapterPosition //得到拖动ViewHolder的position
                val toPosition = to.adapterPosition //得到目标ViewHolder的position
                if (fromPosition < toPosition) { //如果是从前往后拖
                    for (i in fromPosition until toPosition) {
                        Collections.swap(tabs, i, i + 1) //循环换位置
                    }
                    recyclerView.adapter!!.notifyItemMoved(fromPosition, toPosition) //调用这个方法刷新，否则没有动画效果
                    mIsModifySomeThings=true
                } else if (fromPosition > toPosition) { //从下往上拖
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(tabs, i, i - 1) //循环换位置
                    }
                    recyclerView.adapter!!.notifyItemMoved(fromPosition, toPosition) //调用这个方法刷新，否则没有动画效果
                    mIsModifySomeThings=true
                }else return false
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {

            }

            // Dragging starts only from the handle's touch listener, through startDrag.
            override fun isLongPressDragEnabled(): Boolean {
                return false //不允许使用长按拖动
            }

            override fun isItemViewSwipeEnabled(): Boolean {
                return false
            }

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN //上下拖动
                return makeMovementFlags(dragFlags, 0) //返回拖动的标识
            }
        })
        helper.attachToRecyclerView(bindView.rv)
        bindView.rv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        bindView.rv.addItemDecoration(VerticalLineDivider(requireContext(), paddingStart = 76.dpToPx()))
        bindView.rv.adapter = object : BindViewRecyclerAdapter<RvItemGropuTabManagerBinding>() {

            override fun getItemCount(): Int {
                return tabs.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                // A new listener is set on each bind. A drag starts on a move that is mostly
                // vertical and more than 2px from the down point. For example, down at (10,10)
                // then moving to (11,15) starts a drag, while moving to (20,12) does not.
                // ACTION_DOWN returns false so the event still reaches other handlers.
                holder.itemView.findViewById<View>(R.id.iv_more).setOnTouchListener(object : View.OnTouchListener {
                    var x = 0f
                    var y = 0f
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                        when (event?.action) {
                            MotionEvent.ACTION_DOWN -> {
                                x = event.x
                                y = event.y
                                return false
                            }
                            MotionEvent.ACTION_MOVE -> {
                                if (Math.abs((event?.x ?: 0f) - x) < Math.abs((event?.y ?: 0f) - y) && Math.abs((event?.y ?: 0f) - y) > 2f) {
                                    helper.startDrag(holder) // 触发拖动事件
                                    return true
                                }
                            }
                        }
                        return false

                    }
                })
            }
            override fun onBindViewHolder(bv: RvItemGropuTabManagerBinding, position: Int) {
                val item = tabs[position]
                bv.root.setTag(R.id.root, item)
                bv.tvName.text = item.suggestedDisplayName
                bv.ivMore.visibility = View.VISIBLE
                bv.ivLogo.glide(R.drawable.rc_default_portrait)
                bv.remove.apply {
                    fText= getString(R.string.delete)
                    tText=getString(R.string.delete)
                    // The item is looked up at click time rather than by the bound position,
                    // because drags may have moved it since binding. Removal is notified before
                    // tabs.remove, since indexOf would give -1 once the item is gone.
                    action = {
                        bindView.rv.adapter?.notifyItemRemoved(tabs.indexOf(item))
                        tabs.remove(item)
                        mIsModifySomeThings=true
                    }
                }
                // Swipe-delete needs groupSetting to have arrived with addTabAllowed true, and the
                // user must be the tab's creator or a manager. Until groupSetting loads, every row
                // is locked.
                bv.sm.isSwipeEnable = (groupSetting?.addTabAllowed ?: false) && (item.creatorId==currentUser?.id|| manager)
            }
        }
        bindView.tvFinish.throttleFirstClick {
            if(mIsModifySomeThings){
                // Removed tabs are found by contains, so they are matched by equals against the
                // local list.
                val removes=vm?.tabs?.filter { !tabs.contains(it)} ?: emptyList<GroupTab>()
                if(removes.isNotEmpty()){
                    // All deletes are started together, and the sort request follows only if any
                    // tabs remain. Otherwise FlowAble.next(0) is returned in place of a sort
                    // request, and the same observer then refreshes the tabs and closes the
                    // screen.
                    FlowAble.all(removes.map { IMRequests.deleteTab(targetId,it)}).nextFlow { if(tabs.isNotEmpty()) IMRequests.sortGroupTab(targetId,*tabs.map { it.id }.toTypedArray()) else FlowAble.next(0)  }.observe(Dispatchers.Main){
                        vm?.getTabs?.notifyTransform()
                        mIsModifySomeThings=false
                        requireActivity().onBackPressed()
                    }
                }else
                    IMRequests.sortGroupTab(targetId,*tabs.map { it.id }.toTypedArray()).observe(Dispatchers.Main){
                        vm?.getTabs?.notifyTransform()
                        mIsModifySomeThings=false
                        requireActivity().onBackPressed()
                    }
            }else requireActivity().onBackPressed()
        }
        // Each emission replaces the local list with vm.tabs, which drops any unsaved local order.
        // groupSetting is then observed with chatType "group", and notifyDataSetChanged rebinds
        // every row so the swipe permission reflects the new setting.
        vm?.tabsChange?.observe(viewLifecycleOwner){
            tabs.clear()
            tabs.addAll(vm!!.tabs)
            ConversationOperator.getConversation(targetId, "group").asRongGroup()?.groupSetting?.observe {
                groupSetting=it
                bindView.rv.adapter?.notifyDataSetChanged()
            }
        }
    }
    companion object{
        const val TABS="tabs"
    }
}
