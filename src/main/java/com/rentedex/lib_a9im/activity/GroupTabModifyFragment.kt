/*
 * Shows an editable list of group tabs taken from the launching intent, where each row can be
 * renamed, deleted or dragged by its handle into a new order. Each change is sent through
 * IMRequests with targetId, and the adapter, drag helper and request callbacks all work on the one
 * tabList. Edits raise mIsModifySomeThings, which the physical back handler turns into a RESULT_OK
 * result.
 */
package com.rentedex.lib_a9im.activity

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.common.android.BindViewRecyclerAdapter
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentGroupTabModifyBinding
import com.rentedex.lib_a9im.databinding.ItemGroupTabModifyBinding
import com.rentedex.lib_a9im.utile.DefaultItemTouchHelper
import com.rentedex.lib_view_style.view.dialog.EditDialog
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.dialog.TextDialog
import kotlinx.coroutines.Dispatchers

class GroupTabModifyFragment : PadBindViewFragment<FragmentGroupTabModifyBinding>() {

    /**
     * Stays null when the TabList extra is missing or not an ArrayList; then the adapter shows no
     * rows and no drag helper is created.
     */
    var tabList: ArrayList<GroupTab>? = null

    var targetId: String = ""

    override fun onDestroy() {
        super.onDestroy()
        tabList = null
        targetId = ""
    }


    /**
     * Created only for a non-null tabList, which is also the only case where rows, and so handle
     * listeners using it, exist.
     */
    private lateinit var sortTouchHelper: DefaultItemTouchHelper


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        tabList = intent?.getSerializableExtra(TabList) as? ArrayList<GroupTab>
        targetId = intent?.getStringExtra(TargetId) ?: ""

        bindView.recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ColorDrawable(getResources().getColor(R.color.divider_color)))
        })
        bindView.recyclerView.adapter = GroupTabsListAdapter()

        // 初始化拖拽排序
        tabList?.let { list ->
            sortTouchHelper = DefaultItemTouchHelper(list)

            // With long-press dragging off, a reorder can begin only from the sort handle's touch
            // listener.
            sortTouchHelper.setLongPressDragEnabled(false)

            // Only a release reported as changed rebinds every row and saves the order.
            sortTouchHelper.setOnClearViewCallback { _, _, changed ->
                if (changed) {
                    // 执行项目服务进行保存
                    mIsModifySomeThings = true
                    bindView.recyclerView.adapter?.notifyDataSetChanged()
                    // Ids go out in the list's current order, e.g. rows A,B,C dragged to B,A,C
                    // send B, A, C.
                    IMRequests.sortGroupTab(
                        targetId, *list.map { it.id }.toTypedArray()
                    ).observe()
                }
            }

            sortTouchHelper.attachToRecyclerView(bindView.recyclerView)
        }
    }

    inner class GroupTabsListAdapter : BindViewRecyclerAdapter<ItemGroupTabModifyBinding>() {
        /**
         * Zero when tabList is null.
         */
        override fun getItemCount() = tabList?.size ?: 0

        override fun onBindViewHolder(itemBindView: ItemGroupTabModifyBinding, position: Int) {
            tabList?.get(position)?.let { tab ->
                itemBindView.tvAppName.text = tab.suggestedDisplayName
                itemBindView.remove.throttleFirstClick {
                    TextDialog(
                        requireContext(),
                        getString(R.string.remove_hint),
                        getString(R.string.group_tab_remove_hint),
                        cancel = ModalDialog.Action(getString(R.string.cancel)),
                        positive = ModalDialog.Action(getString(R.string.sure), "danger") {
                            // Raised as soon as removal is confirmed, before the server replies.
                            mIsModifySomeThings = true
                            IMRequests.deleteTab(targetId, tab).observe(Dispatchers.Main) {
                                // The bind-time position may be stale after drags or earlier
                                // removals, so the tab's current index is looked up again; -1
                                // means it is already gone and nothing changes.
                                val index = tabList?.indexOf(tab) ?: -1
                                if (index >= 0) {
                                    tabList?.removeAt(index)
                                    bindView.recyclerView.adapter?.notifyItemRemoved(index)
                                }
                            }
                        }
                    ).show()
                }

                // Returning true consumes every touch on the handle. A drag starts only on
                // ACTION_DOWN, and only while this row's holder is attached.
                itemBindView.ivSort.setOnTouchListener { _, event ->
                    val holder = bindView.recyclerView.findContainingViewHolder(itemBindView.root)
                    if (holder != null) {
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            sortTouchHelper.startDrag(holder)
                        }
                    }
                    // position is the bind-time value, so after a drag it can differ from the
                    // row's current place.
                    Log.d("GroupTabModifyFragment", "current position $position")
                    true
                }

                itemBindView.root.throttleFirstClick {
                    // A click while the fragment has no host activity does nothing.
                    val hostActivity = activity ?: return@throttleFirstClick
                    EditDialog(
                        hostActivity,
                        getString(R.string.group_tab_name_reedit),
                        text = tab.suggestedDisplayName,
                        positive = ModalDialog.ParamAction<String>(autoDismiss = false) { dialog: Dialog, param: String ->
                            tab.suggestedDisplayName = param
                            // The new name is already written into the tab; the dialog stays open
                            // (autoDismiss false) until this reply closes it, and only then is the
                            // flag raised.
                            IMRequests.updateTab(targetId, tab).observe(Dispatchers.Main) {
                                mIsModifySomeThings = true
                                val index = tabList?.indexOf(tab) ?: -1
                                if (index >= 0) {
                                    notifyItemChanged(index)
                                }
                                dialog.dismiss()
                            }
                        }
                    ).show()
                }
            }
        }
    }

    companion object {
        /**
         * Intent extra keys: the serialized tab list and the id passed to every request.
         */
        const val TabList = "TabList"
        const val TargetId = "TargetId"
    }

    private var mIsModifySomeThings: Boolean = false
    /**
     * After any change, back reports RESULT_OK and consumes the event; otherwise the base class
     * decides.
     */
    override fun handlePhysicalBack(): Boolean {
        return if (mIsModifySomeThings) {
            result(Activity.RESULT_OK)
            true
        } else {
            super.handlePhysicalBack()
        }
    }

}
