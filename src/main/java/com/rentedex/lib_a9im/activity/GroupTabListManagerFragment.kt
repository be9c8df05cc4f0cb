/*
 * Shows the tabs of one conversation as a list that the user can reorder, rename, edit and delete.
 * The list mirrors vm.tabs, a ViewModel shared with other screens of the same conversation through
 * a store keyed by the target id. Each tabsChange emission copies vm.tabs into the local tabs list
 * and redraws it. Dragging by the more icon reorders only the local list and marks it dirty, and
 * onPause sends the new id order to the server. Rename and delete requests go out at once, while
 * website and application tabs open other fragments for editing or removal.
 */
package com.rentedex.lib_a9im.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.utils.setTypeBold
import com.rentedex.a9common.viewmodel.VMFactory
import com.rentedex.a9common.viewmodel.VMStore
import com.rentedex.a9common.viewmodel.vMStores
import com.rentedex.common.android.BindViewRecyclerAdapter
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.getString
import com.rentedex.common.android.glide
import com.rentedex.common.android.setRound
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.forward.LiveDataTimeUtil
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentGroupTabListManagerBinding
import com.rentedex.lib_a9im.databinding.RvItemGropuTabManagerBinding
import com.rentedex.lib_a9im.entity.GroupSetting
import com.rentedex.lib_a9im.utile.getAppColor
import com.rentedex.lib_a9im.utile.glideA9File
import com.rentedex.lib_a9im.widget.Watermark
import com.rentedex.lib_db.entity.Group
import com.rentedex.lib_db.entity.getCurrentUser
import com.rentedex.lib_view_style.view.dialog.InputDialog
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.other.LineDivider
import com.rentedex.lib_view_style.view.toast.WarnType
import com.rentedex.lib_view_style.view.toast.toast
import kotlinx.coroutines.Dispatchers
import java.util.ArrayList
import java.util.Collections
import kotlin.math.abs

class GroupTabListManagerFragment :
    PadBindViewFragment<FragmentGroupTabListManagerBinding>() {

    /**
     * Local copy of the tabs in display order, and the only source the adapter reads. It is
     * rebuilt from vm.tabs on every tabsChange emission, so a drag order that has not been saved
     * yet is replaced whenever that fires.
     */
    val tabs = ArrayList<GroupTab>()

    /**
     * Set by onMove and cleared only when the sort request succeeds, so after a failed save the
     * order is sent again on the next pause.
     */
    private var mIsModifySomeThings = false
    /**
     * Assigned from the intent in onViewCreated. The lazy vm reads it, so vm must not be touched
     * before that assignment or the lateinit access throws.
     */
    internal lateinit var targetId: String
    /**
     * Defaults to "group" when the intent has no type extra. It is forwarded to the add, edit and
     * config screens.
     */
    internal lateinit var chatType: String
    /**
     * Holds the latest value pushed by the group setting observer in onViewCreated.
     */
    private var groupSetting: GroupSetting? = null
    /**
     * Kept as a field so the group setting observer can show or hide the add button after
     * onViewCreated returns.
     */
    private var tvAdd: TextView? = null

    fun getGroupSetting(): GroupSetting? = this.groupSetting

    fun setGroupSetting(value: GroupSetting?) {
        this.groupSetting = value
    }

    // the tab ViewModel is shared per conversation through a keyed store
    private val vm by lazy {
        // For targetId "g1" the key is "conversationTabg1". Reusing the stored VMStore gives every
        // screen of the same conversation the same HolderVM, so their tab lists and change signals
        // stay shared.
        val key = "conversationTab$targetId"
        val store: VMStore
        if (vMStores.keys.contains(key)) {
            store = vMStores[key]!!
        } else {
            store = VMStore()
            vMStores[key] = store
        }
        store.bindHost(this)
        // The provider returns the HolderVM already held in the store, or creates one through
        // VMFactory the first time.
        ViewModelProvider(store, VMFactory())[ConversationHolder.HolderVM::class.java]
    }

    override fun handlePhysicalBack(): Boolean {
        return super.handlePhysicalBack()
    }

    /**
     * Saving before super.onPause sends a reordered list whenever the user leaves or covers this
     * screen.
     */
    override fun onPause() {
        save()
        super.onPause()
    }

    /**
     * Sends nothing unless a drag moved something. The ids go in current display order, so tabs
     * A,B,C dragged into C,A,B send C,A,B. A failure only shows the error message as a toast. A
     * success posts the current time to getTabs and clears the dirty flag.
     */
    private fun save() {
        if (mIsModifySomeThings) {
            val idList = ArrayList<String>(tabs.size)
            tabs.forEach { it ->
                idList.add(it.id)
            }
            IMRequests.sortGroupTab(
                targetId, *idList.toTypedArray()
            ).`catch`(Dispatchers.Main) {
                toast(it.message ?: "")
            }.observe(Dispatchers.Main) {

                LiveDataTimeUtil.postCurrentTime(vm.getTabs)
                mIsModifySomeThings = false

            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Without a targetId the fragment returns before binding anything, leaving the list empty
        // and the ViewModel uncreated.
        targetId = intent?.getStringExtra("targetId") ?: return
        chatType = (intent?.getStringExtra("type") ?: "group")
        val conversation = ConversationOperator.getConversation(targetId, chatType)
        // The role is null when the conversation has no group view, and ownerOrManager is then
        // false.
        val role = conversation.asRongGroup()?.currentRole
        val ownerOrManager =
            role == Group.RoleType.GROUP_OWNER.value || role == Group.RoleType.GROUP_MANAGER.value


        bindView.root.backIv.throttleFirstClick {
            handlePhysicalBack()
        }

        bindView.root.backLL.throttleFirstClick {
            handlePhysicalBack()
        }

        bindView.root.titleTv.text = getString(R.string.group_tab_manager_title)
        // The add button starts hidden and becomes visible only once the group setting observer
        // has checked the permissions.
        val tvAdd = bindView.root.getRightTvInstance().also {
            it.text = it.getString(R.string.common_add)
            it.setTextColor(it.getColorSafety(R.color.interactive_primary))
            it.visibility = View.GONE
            it.setTypeBold(true)
            bindView.root.rightLL.addView(it)

        }
        // Opens the selection screen for the same conversation, passing the chat type under the
        // key "type".
        tvAdd.throttleFirstClick {
            PadBaseActivity.startFragment(
                this@GroupTabListManagerFragment,
                GroupTabAddSelectFragment::class.java,
                Intent().putExtra(
                    "targetId", targetId
                ).putExtra("type", chatType)
            )
        }
        this.tvAdd = tvAdd
        // Long-press dragging and swiping are both switched off, so a drag can start only through
        // the manual startDrag call in the more icon's touch listener.
        val itemTouchHelperCallback = object : ItemTouchHelper.Callback() {
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            override fun isItemViewSwipeEnabled(): Boolean {
                return false
            }

            override fun getMovementFlags(
                recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Only vertical dragging is allowed, and the swipe flags are 0.
                val dragFlags: Int = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                return makeMovementFlags(dragFlags, 0)
            }

            override fun onMove(
                recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder
            ): Boolean {
                // Adjacent swaps shift the dragged item one slot at a time. For example, moving
                // from 1 to 3 swaps (1,2) and then (2,3): the item lands at 3 and the old items 2
                // and 3 each move up one slot. An unchanged position returns false and leaves the
                // dirty flag alone.
                val fromPosition: Int = viewHolder.adapterPosition
                val toPosition: Int = target.adapterPosition
                if (fromPosition < toPosition) {
                    for (i in fromPosition until toPosition) {
                        Collections.swap(this@GroupTabListManagerFragment.tabs, i, i + 1)
                    }
                    recyclerView.adapter!!
                        .notifyItemMoved(fromPosition, toPosition)
                } else if (fromPosition > toPosition) {
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(this@GroupTabListManagerFragment.tabs, i, i - 1)
                    }
                    recyclerView.adapter!!
                        .notifyItemMoved(fromPosition, toPosition)
                } else {
                    return false
                }
                mIsModifySomeThings = true
                return true
            }

            // Swiping is disabled, so this callback has nothing to do.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {}
        }
        val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
        itemTouchHelper.attachToRecyclerView(bindView.rv)
        bindView.rv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The divider is inset 64dp from the start of each row.
        bindView.rv.addItemDecoration(
            LineDivider(requireContext(), paddingStart = 64.dpToPx())
        )
        bindView.rv.adapter = object : BindViewRecyclerAdapter<RvItemGropuTabManagerBinding>() {
            override fun getItemCount(): Int {
                return tabs.size
            }

            // This overload calls super and then installs a touch listener on the more icon.
            // Binding again replaces the listener, so a recycled holder never keeps a listener for
            // an old position.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)

                holder.itemView.findViewById<View>(R.id.iv_more).setOnTouchListener(object : View.OnTouchListener {
                    //这里的x y就不用说了，当DOWN事件的时候需要 处理下
                    var y = 0f
                    var x = 0f
                    // Records the down point. On a move, a drag starts only when the vertical
                    // shift is larger than the horizontal one and exceeds 2 pixels. For example,
                    // down at (10,10) and move to (11,14) gives 1 < 4 and 4 > 2, so the drag
                    // starts and the event is consumed. Any other event returns false so taps
                    // still reach the icon.
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                        when (event?.action) {
                            MotionEvent.ACTION_DOWN -> {
                                x = event.x
                                y = event.y
                            }
                            MotionEvent.ACTION_MOVE -> {
                                //移动的时候，判断，比较x轴y轴位移大小，达到滑动的效果
                                if (abs(event.x - x) < abs(event.y - y) && abs(event.y - y) > 2) {
                                    //手动触发拖动
                                    itemTouchHelper.startDrag(holder);
                                    return true;
                                }
                            }
                            else -> {

                            }
                        }

                        return false
                    }
                })
            }

            override fun onBindViewHolder(bv: RvItemGropuTabManagerBinding, position: Int) {
                val tab = tabs[position]
                // Stores the tab on the row's root view under the root id.
                bv.root.setTag(R.id.root, tab)
                bv.tvName.text = tab.suggestedDisplayName
                bv.ivMore.visibility = View.VISIBLE
                bv.ivLogo.also {
                    it.setRound(4f)
                }
                // Each icon type sets a background, an image and a tint. Every branch sets all
                // three, so a recycled row never shows another type's colours. Wherever
                // getAppColor is used, index 1 is the background and index 0 is the tint.
                when (tab.type) {
                    "WEBSITE", "MENU_PORTAL" -> {
                        val ac = "09".getAppColor() //webview 使用 09 的颜色压根没关系
                        bv.ivLogo.setBackgroundColor(ac[1])
                        bv.ivLogo.glideA9File(
                            R.drawable.a9_add_tab_web,
                            error = this@GroupTabListManagerFragment.getDrawableSafety(
                                R.drawable.ic_tab_card_def
                            )
                        )
                        bv.ivLogo.setColorFilter(ac[0])
                    }

                    "GROUP_FILE" -> {
                        val ac = "00".getAppColor() //文件 使用 00 的颜色压根没关系
                        bv.ivLogo.setBackgroundColor(ac[1])
                        bv.ivLogo.glideA9File(
                            R.drawable.a9_folder,
                            error = this@GroupTabListManagerFragment.getDrawableSafety(
                                R.drawable.ic_tab_card_def
                            )
                        )
                        bv.ivLogo.setColorFilter(ac[0])
                    }

                    "FILE" -> {
                        // A file tab uses its own background colour, or blue_50 when it has none.
                        // The tint is cleared so the loaded icon keeps its own colours.
                        bv.ivLogo.setBackgroundColor(
                            tab.colorBg ?: this@GroupTabListManagerFragment.getColorSafety(R.color.blue_50)
                        )
                        bv.ivLogo.glide(
                            tab.icon,
                            this@GroupTabListManagerFragment.getDrawableSafety(
                                R.drawable.a9_add_tab_file
                            )
                        )
                        bv.ivLogo.clearColorFilter()

                    }

                    else -> {
                        // The colours come from the tab id. A missing icon is passed as an empty
                        // path, and the default card drawable is the error image.
                        val ac = tab.id.getAppColor()
                        bv.ivLogo.setBackgroundColor(ac[1])
                        bv.ivLogo.glideA9File(
                            (tab.icon ?: ""), error = this@GroupTabListManagerFragment.getDrawableSafety(
                                R.drawable.ic_tab_card_def
                            )
                        )
                        bv.ivLogo.setColorFilter(ac[0])
                    }
                }

                // Both the normal and the toggled text read "modify". The edit action is hidden
                // for GROUP_FILE and MENU_PORTAL tabs.
                bv.edit.also { edit ->
                    edit.fText = edit.getString(R.string.modify)
                    edit.tText = edit.getString(R.string.modify)
                    edit.clickType = 1
                    edit.visibility =
                        if (tab.type == "GROUP_FILE" || tab.type == "MENU_PORTAL") View.GONE
                        else View.VISIBLE
                    // Branches are checked in order. WEBSITE opens the edit screen, APPLICATION
                    // opens the config web screen only when it has an edit URL, and every other
                    // tab falls through to an inline rename dialog.
                    edit.action = {

                        when {

                            tab.type == "WEBSITE" -> {
                                PadBaseActivity.startFragment(
                                    this@GroupTabListManagerFragment,
                                    GroupTabEditFragment::class.java,
                                    Intent()
                                        .putExtra(
                                            "targetId", targetId
                                        )
                                        .putExtra(
                                            "groupTab", tab
                                        )
                                        .putExtra(
                                            "chatType", chatType
                                        ),
                                    112
                                )
                                requireActivity().overridePendingTransition(
                                    R.anim.bottom_move_in, R.anim.no_anima
                                )
                            }

                            tab.type == "APPLICATION" && !tab.mobileEditUrl.isNullOrBlank() -> {
                                // Unlike the website branch, this passes the target id and type
                                // read from the conversation object, not the fields.
                                PadBaseActivity.startFragment(
                                    this@GroupTabListManagerFragment,
                                    GroupTabConfigWebFragment::class.java,
                                    Intent().putExtra(
                                        "targetId", conversation.targetId
                                    ).putExtra(
                                        "config", tab
                                    ).putExtra(
                                        "chatType", conversation.type
                                    ),
                                    113
                                )
                                requireActivity().overridePendingTransition(
                                    R.anim.bottom_move_in, R.anim.no_anima
                                )
                            }

                            else -> {
                                //重命名
                                var text = tab.suggestedDisplayName
                                // text starts as the current name and follows every keystroke. On
                                // confirm, blank input is ignored. Otherwise the name is written
                                // into the shared tab object and sent to the server, and a success
                                // posts tabsChange so the list is rebuilt from vm.tabs. Input is
                                // capped at 12 characters.
                                InputDialog(
                                    requireContext(),
                                    title = edit.getString(R.string.common_rename),
                                    text = edit.getString(R.string.rename_tips),
                                    inputText = tab.suggestedDisplayName,
                                    onTextChange = { str ->
                                        text = str
                                    },
                                    cancel = ModalDialog.Action( //普通弹窗 取消
                                        edit.getString(R.string.cancel)
                                    ),
                                    positive = ModalDialog.Action( //普通弹窗 确定
                                        edit.getString(R.string.sure),
                                    ) {
                                        if (!text.isNullOrBlank()) {
                                            tab.suggestedDisplayName = text
                                            IMRequests.updateTab(
                                                targetId,
                                                tab
                                            ).`catch`(Dispatchers.Main) {
                                                toast(it.message ?: "")
                                            }.observe(Dispatchers.Main) {

                                                LiveDataTimeUtil.postCurrentTime(vm.tabsChange)

                                            }
                                        }
                                    },
                                    maxLength = 12
                                ).show()
                            }
                        }
                    }
                }
                // A tab with a remove URL is removed through the config web screen with deleted
                // set to true. Any other tab is deleted by a direct request.
                bv.remove.also { remove ->
                    remove.fText = remove.getString(R.string.delete)
                    remove.tText = remove.getString(R.string.delete)
                    remove.action = {
                        if (!tab.mobileRemoveUrl.isNullOrBlank()) {
                            PadBaseActivity.startFragment(
                                remove,
                                GroupTabConfigWebFragment::class.java,
                                Intent()
                                    .putExtra(
                                        "targetId", conversation.targetId
                                    )
                                    .putExtra(
                                        "config", tab
                                    )
                                    .putExtra(
                                        "deleted", true
                                    )
                                    .putExtra(
                                        "chatType", conversation.type
                                    )
                            )
                            requireActivity().overridePendingTransition(
                                R.anim.bottom_move_in, R.anim.no_anima
                            )
                        } else {
                            IMRequests.deleteTab(
                                targetId, tab
                            ).`catch`(Dispatchers.Main) {
                                toast(it.message ?: "")
                            }.observe(Dispatchers.Main) {
                                // Removing the tab from vm.tabs and then setting tabsChange makes
                                // the observer below rebuild the local list without the deleted
                                // row. This works because the result is observed on the main
                                // dispatcher.
                                vm.tabs.remove(tab)
                                vm.tabsChange.value = System.currentTimeMillis()
                                toast(remove.getString(R.string.delete_success), WarnType.SUCCESS)
                            }
                        }
                    }
                }
                // The row's swipe menu with the edit and delete actions is open only to the tab's
                // creator or a group owner or manager.
                bv.sm.isSwipeEnable = tab.creatorId == getCurrentUser()?.id || ownerOrManager
            }
        }
        // Each change copies vm.tabs into the local list and redraws it, then subscribes to the
        // group setting of the same target id using the type "group".
        vm.tabsChange.observe(viewLifecycleOwner) {
            tabs.clear()
            tabs.addAll(vm.tabs)
            bindView.rv.adapter?.notifyDataSetChanged()

            ConversationOperator.getConversation(
                targetId, "group"
            ).asRongGroup()?.groupSetting?.observe {
                this@GroupTabListManagerFragment.groupSetting = it
                bindView.rv.adapter?.notifyDataSetChanged()
                // addTabAllowed lets any non-guest add tabs, and owners and managers can always
                // add them. For example, a guest with addTabAllowed true sees no button, while a
                // manager with addTabAllowed false does.
                if ((it.addTabAllowed && role != Group.RoleType.GROUP_GUEST.value) || ownerOrManager) {
                    this@GroupTabListManagerFragment.tvAdd?.visibility = View.VISIBLE
                } else {
                    this@GroupTabListManagerFragment.tvAdd?.visibility = View.GONE
                }
            }
        }

        // Draws the watermark over the title layout, using the default level-1 background colour.
        val w = Watermark.instance.setBackGroundColor(resources.getColor(R.color.bg_l1_default))
        w.showWatermark(bindView.titleLayout)
    }

}
