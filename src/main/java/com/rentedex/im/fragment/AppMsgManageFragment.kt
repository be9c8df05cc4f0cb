/*
 * Shows the app message sources in one list, split into an enabled section whose order the user
 * sets and a disabled section, each under its own header row. The flat list holds the rows, and
 * sortList holds the ids of enabled apps in user order. Adapter positions are turned into list
 * indexes by allowing for the one or two header rows. Dragging reorders list and sortList in step,
 * and toggling calls the conversation's setSecondary before re-sorting. After every change
 * sortList is saved under "appIdSort". The source list is loaded on the IO dispatcher and applied
 * on the main thread.
 */
package com.rentedex.im.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.google.gson.JsonParser
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.common.android.dp
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.padding
import com.rentedex.common.android.setTextSp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.i18n
import com.rentedex.common.utils.removeAt
import com.rentedex.common.utils.toObjOrThrow
import com.rentedex.common.view.SwipeMenuLayout
import com.rentedex.common.view.VerticalLineDivider
import com.rentedex.im.conversation.A9ConversationOperator
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.util.A9MessageManager
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentAppMsgManageBinding
import com.rentedex.lib_a9im.databinding.LayoutMsgManageBinding
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_db.entity.A9App
import com.rentedex.lib_db.manager.DataManager
import kotlinx.coroutines.Dispatchers
import java.io.Serializable
import java.util.Collections
import kotlin.math.abs

class AppMsgManageFragment :PadBindViewFragment<FragmentAppMsgManageBinding>() {
    /**
     * State for one app row: the id comes from the source's "code", name is the translated display
     * name, and enable marks whether the app sits in the enabled section.
     */
    class AppVm(val id:String):ViewModel(),Serializable{
        var name = ""
        var enable = false
    }
    /**
     * Rows in display order. Enabled apps come first, ordered by sortList, and disabled apps
     * follow. The index math in getTrueIndex, getItemViewType and onMove depends on this layout.
     */
    val list = ArrayList<AppVm>()
    /**
     * Ids of enabled apps only, in user order. Their indexes are expected to match the enabled
     * prefix of list, so swaps in onMove can use the same indexes on both lists.
     */
    val sortList = ArrayList<String>()
    /**
     * Gives an app's rank as its sortList index, or Int.MAX_VALUE when it is absent. Disabled apps
     * therefore compare equal to each other and sort after every enabled app.
     */
    fun getSort(vm:AppVm):Int{
        return sortList.indexOf(vm.id).run {
            if(this<0) Int.MAX_VALUE else this }
    }
    // Maps an adapter position to an index in list, skipping the section headers
    private fun getTrueIndex(index:Int):Int{
        var viewIndex = index
        if(hasEnable){
            viewIndex--
        }
        // Example: with list [A on, B on, C off] the rows are header, A, B, header, C. Position 4
        // becomes 3, and because list[2] is disabled it drops to 2, which is C. Position 2 stays 1
        // because list[0] is enabled, which is B.
        if(hasDisable){
            if(viewIndex-1>=0 && !list[viewIndex-1].enable){
                viewIndex--
            }
        }
        return viewIndex
    }
    /**
     * Does the reverse of getTrueIndex. For C at list index 2 in [A on, B on, C off], it adds 1
     * for the enabled header and 1 for the disabled header, giving position 4.
     */
    fun getViewIndex(vm: AppVm):Int{
        var viewIndex = list.indexOf(vm)
        if(hasEnable){
            viewIndex++
        }
        if (!vm.enable && hasDisable){
            viewIndex++
        }
        return viewIndex
    }
    /**
     * Both flags scan list on every access, so the header rows appear or vanish as soon as enable
     * values change.
     */
    val hasDisable:Boolean
        get() = list.any { !it.enable }
    val hasEnable:Boolean
        get() = list.any { it.enable }
    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cacheSort = DataManager.getString("appIdSort")
        // An empty, missing or malformed cached value makes parsing throw. It then yields null,
        // and sortList starts empty until the load fills it from the enabled sources.
        val cacheList:ArrayList<String>? =
            try{
                val jArray = JsonParser().parse(cacheSort).asJsonArray
                jArray.mapTo(ArrayList()) { it.toObjOrThrow(String::class.java) as String }
            }catch (e:Exception){
                null
            }
        cacheList?.let { sortList.addAll(it) }
        bindView.root.titleTv.text = getString(R.string.mangage_other_app)
        bindView.recycler.layoutManager = LinearLayoutManager(requireContext())
        // Allows only vertical dragging and no swipe. Drags start from the handle's touch
        // listener, because long-press dragging is turned off below.
        val callBack = object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Both adapter positions are mapped to list indexes before any swap.
                var from = getTrueIndex(viewHolder.adapterPosition)
                val to = getTrueIndex(target.adapterPosition)

                // Rejects drops past the end of list or onto a disabled row. A header row maps to
                // the index of its neighbour, so dropping onto the disabled header lands on a
                // disabled index and is refused.
                if(to < 0 || to>= list.size || !list[to].enable){
                    return false
                }

                // Moves the row one step at a time with adjacent swaps, keeping list and sortList
                // in step. For example, from 0 to 2 swaps (0,1) then (1,2), so [A,B,C] becomes
                // [B,C,A].
                return if(from < to){
                    for (i in from until to) {
                        Collections.swap(list, i, i + 1)
                        Collections.swap(sortList, i, i + 1)
                    }
                    // Saves the order after each accepted move, not only when the drag ends.
                    DataManager.set("appIdSort",sortList.toString())
                    recyclerView.adapter!!.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
                    true
                }
                else if(from > to){
                    for (i in from downTo to + 1) {
                        Collections.swap(list, i, i - 1)
                        Collections.swap(sortList, i, i - 1)
                    }
                    DataManager.set("appIdSort",sortList.toString())
                    recyclerView.adapter!!.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
                    true
                }
                else false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {  }

            override fun isLongPressDragEnabled(): Boolean {
                return false
            }
            override fun isItemViewSwipeEnabled(): Boolean {
                return false
            }
        }
        val helper = ItemTouchHelper(callBack)
        helper.attachToRecyclerView(bindView.recycler)
        bindView.recycler.addItemDecoration(VerticalLineDivider(requireContext(), paddingStart = dpToPx(102), viewType = arrayListOf(0,1)))
        bindView.recycler.adapter = object : RecyclerView.Adapter<ViewHolder>(){
            override fun getItemCount(): Int {
                // Counts the rows plus one header for each non-empty section. With two enabled
                // apps and one disabled app the count is 5.
                var count = list.size
                if(hasEnable) count++
                if(hasDisable) count++
                return count
            }

            // Type 0 is the enabled header, 1 is the disabled header and 2 is an app row. Position
            // 0 is a header of whichever section exists.
            override fun getItemViewType(position: Int): Int {
                return if(position == 0) {
                    if(hasEnable) 0 else 1
                } else{
                    val viewIndex = position-1
                    // A later position is the disabled header when the row at position-1 in list
                    // is the first disabled app after an enabled one. For [A on, B on, C off],
                    // position 3 checks list[2], which is off while list[1] is on.
                    if(viewIndex > 0 && viewIndex < list.size && (!list[viewIndex].enable) && (viewIndex-1 < 0 || list[viewIndex-1].enable)) 1
                    else 2
                }
            }

            // Header rows are plain TextViews built in code. App rows inflate the data-binding
            // layout.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
               return if(viewType==0||viewType==1){
                    TextView(parent.context).also {
                        it.padding(dp(16), dp(10))
                        it.setTextSp(14f)
                        it.setTextColor(it.getColorSafety(R.color.text_ultrastrong))
                    }.run {
                        object : ViewHolder(this) {}
                    }
                } else{
                    LayoutMsgManageBinding.inflate(LayoutInflater.from(parent.context),parent,false).also {
                        // Keeps the binding on the root view so onBindViewHolder can get it back
                        // from holder.itemView.
                        it.root.tag = it
                    }.root.run {
                        object : ViewHolder(this) {}
                    }
                }
            }

            // Asks the conversation to set its secondary flag to the opposite of enable. Local
            // state changes only when that result arrives on the main thread, and nothing happens
            // if the conversation is not an A9ConversationOperator.
            private fun toggleSecondary(viewModel:AppVm){
                getViewIndex(viewModel)
                (ConversationOperator.getConversation(viewModel.id,"a9") as? A9ConversationOperator)?.setSecondary(!viewModel.enable)?.observe(Dispatchers.Main) {
                    viewModel.enable = !viewModel.enable
                    if(viewModel.enable){
                        // A newly enabled app is added to the end of sortList, so it appears at
                        // the bottom of the enabled section.
                        sortList.add(viewModel.id)
                    }
                    else{
                        sortList.removeAt{it==viewModel.id}
                    }
                    // Re-sorts so the enabled-first layout holds again. Disabled apps all rank
                    // Int.MAX_VALUE and compare equal, so they keep their relative order.
                    list.sortWith { vm1, vm2 ->
                        if (getSort(vm1) > getSort(vm2)) 1 else if (getSort(vm1) == getSort(vm2)) 0 else -1
                    }
                    getViewIndex(viewModel)
                    // A full refresh is used because a section header may have appeared or
                    // vanished along with the moved row.
                    bindView.recycler.adapter?.notifyDataSetChanged()
                }
            }
            @SuppressLint("ClickableViewAccessibility")
            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                when(getItemViewType(position)) {
                    0->{
                        (holder.itemView as TextView).text =
                            getString(R.string.app_msg_exist)
                    }
                    1->{
                        (holder.itemView as TextView).text =
                            getString(R.string.app_msg_not_exist)
                    }
                    else->{
                        val viewModel = list[getTrueIndex(position)]
                        (holder.itemView.tag as LayoutMsgManageBinding).run {
                            this.vm = viewModel
                            this.executePendingBindings()
                            (root as SwipeMenuLayout).isSwipeEnable = false
                            operater.throttleFirstClick{
                                if(viewModel.enable) {
                                    (root as SwipeMenuLayout).smoothExpand()
                                }else{
                                    toggleSecondary(viewModel)
                                }
                                Unit
                            }
                            remove.throttleFirstClick{
                                toggleSecondary(viewModel)
                                Unit
                            }
                            drag.setOnTouchListener(object:View.OnTouchListener{
                                var x = 0f
                                var y = 0f
                                override fun onTouch(
                                    v: View?,
                                    event: MotionEvent?
                                ): Boolean {
                                    return when(event?.action){
                                        MotionEvent.ACTION_DOWN -> {
                                            x = event.x
                                            y = event.y
                                            true
                                        }
                                        MotionEvent.ACTION_MOVE -> {
                                            // Starts a drag only when the finger moves more
                                            // vertically than horizontally and more than 2 pixels
                                            // vertically. For example, dx 1 and dy 3 starts it,
                                            // while dx 5 and dy 3 does not.
                                            if(abs(event.x-x)<abs(event.y-y)&&abs(event.y-y)>2f){
                                                helper.startDrag(holder)
                                                true
                                            }else{
                                                false
                                            }
                                        }
                                        else -> false
                                    }
                                }
                            })
                        }
                    }
                }
            }
        }
        // Fetches message sources off the main thread and drops entries whose code is "OTHER". The
        // rest are applied to the list on the main thread.
        A9MessageManager.messageSourceSearch().with(this).next(Dispatchers.IO){
            it.filter {  (it as HashMap<String,String>)["code"].toString() != "OTHER" }
        }.observe(Dispatchers.Main) { it ->
            list.clear()
            list.addAll(it.map{
                val id = it["code"].toString()
                val name = i18n(it["name"].toString())
                // Updates the app cache with each source's translated name and the current time.
                RongUtile.updateAppCache(A9App(id).apply {
                    this.name = name
                    timeStamp = System.currentTimeMillis()
                })
                AppVm(id).apply {
                    this.name = name
                    // The "other" field counts as enabled only when its text is "true", ignoring
                    // case. Any other value, including a missing one, counts as disabled.
                    enable = it["other"].toString().toBoolean()
                    if(enable){
                        if(!sortList.contains(this.id)){
                            sortList.add(this.id)
                        }
                    }else{
                        sortList.remove(this.id)
                    }
                }
            })
            // Drops saved ids that are no longer enabled sources, so sortList matches the enabled
            // prefix of list before the order is saved.
            sortList.retainAll(list.filter { it.enable }.map { it.id }.toSet())
            DataManager.set("appIdSort",sortList.toString())
            // Sorts list by the saved order so that enabled rows match sortList, then redraws
            // every row.
            list.sortWith { vm1, vm2 ->
                if (getSort(vm1) > getSort(vm2)) 1 else if (getSort(vm1) == getSort(vm2)) 0 else -1
            }
            bindView.recycler.adapter?.notifyDataSetChanged()
        }
    }
}
