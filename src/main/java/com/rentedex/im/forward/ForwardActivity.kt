/*
 * Lists forward targets built from the locally stored conversations and hands the chosen ones to
 * ForwardUtil's confirm dialog. all holds every target loaded once in onCreate. shown is the
 * subset matching the search keyword, and it backs the main list. selected holds the multi-select
 * picks, which both the horizontal avatar strip and SelectedListFragment mirror. The title-bar
 * button first switches to multi mode and afterwards sends the selection, while in single mode a
 * row tap confirms at once. A confirmed forward sets RESULT_OK and finishes; a declined dialog
 * leaves the screen open.
 */
package com.rentedex.im.forward

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9common.A9BindViewActivity
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.viewmodel.VMFactory
import com.rentedex.a9common.viewmodel.VMStore
import com.rentedex.a9common.viewmodel.vMStores
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.hideKeyboard
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.im.forward.action.Forward
import com.rentedex.im.fragment.SelectedListFragment
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.getTimestamp
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.ActivityForwardBinding
import com.rentedex.lib_a9im.databinding.ImForwardItemMenberBinding
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_a9im.utile.loadHeadById
import com.rentedex.lib_a9im.widget.Avatar
import com.rentedex.lib_db.entityrealm.ConversationRO
import com.rentedex.lib_db.query
import com.rentedex.lib_view_style.view.other.BindViewHolder
import com.rentedex.lib_view_style.view.utils.addSearchListener

/**
 * Picks the chats to forward to: a tap on a recent chat, or several in multi-select (the title bar
 * button), or a group. ForwardUtil's dialog then sends what forwardMsg stored here.
 */
open class ForwardActivity : A9BindViewActivity<ActivityForwardBinding>() {
    companion object {
        /**
         * Intent extra key whose value onCreate reads as the confirm dialog's title.
         */
        const val share_title = "share_title"
        const val share_success_text = "share_success_text"

        // Set by ForwardUtil.forwardMsg before this screen opens; read by its dialog.
        var forward: Forward? = null
        /**
         * Companion vars are process-wide, so a later forward overwrites whatever an earlier one
         * left here.
         */
        var getMsgAction: (() -> List<Msg<out Content>>)? = null
        var permissionKey: String? = null
    }

    lateinit var tvRight: TextView
    var needToast = true
    private var dialogTitle: String? = null
    /**
     * Only ever set to true, on the first title-bar tap; nothing on this screen returns to single
     * mode.
     */
    private var multi = false
    private val all = arrayListOf<ConversationData>()
    private val shown = arrayListOf<ConversationData>()
    /**
     * contains, remove and retainAll use ConversationData.equals, so checkbox state and toggling
     * depend on how that type compares.
     */
    private val selected = arrayListOf<ConversationData>()

    fun setDialogTitle(title: String) {
        dialogTitle = title
    }

    /**
     * Writes the shared companion field, not instance state, so every later read of
     * ForwardActivity.forward sees it.
     */
    fun setForward(forward: Forward) {
        ForwardActivity.forward = forward
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces any title given through setDialogTitle before onCreate; it becomes null when
        // the extra is absent.
        dialogTitle = intent.getStringExtra(share_title)
        bindView.root.titleTv.text = getString(R.string.forward_select_conversation)
        bindView.root.backIv.throttleFirstClick { finish() }
        // Requires the title bar's right text view; a layout without it throws here.
        tvRight = bindView.root.rightDefaultTv!!
        tvRight.text = getString(R.string.forward_multi_select)
        tvRight.throttleFirstClick {
            // The first tap enables multi mode and redraws the rows to show their checkboxes.
            // Later taps send the selection, and do nothing while it is empty.
            if (!multi) {
                multi = true
                tvRight.text = getString(R.string.send)
                bindView.contactForwardList.adapter?.notifyDataSetChanged()
            } else if (selected.isNotEmpty()) {
                confirm(selected)
            }
        }
        bindView.search.addSearchListener { keyword, _ ->
            bindView.tvCancel.visibility = if (keyword.isNotBlank()) View.VISIBLE else View.GONE
            filter(keyword)
        }
        bindView.tvCancel.throttleFirstClick {
            bindView.search.setText("")
            bindView.search.hideKeyboard()
        }
        bindView.tvSelectGroupForward.throttleFirstClick { startActivity(Intent(this, ForwardToGroupActivity::class.java)) }
        bindView.tvCreateGroupForward.throttleFirstClick { startActivity(Intent(this, ForwardToGroupActivity::class.java)) }
        bindView.ivToRight.throttleFirstClick { showSelected() }

        // Recent chats, newest first; app message sources take no forwards.
        ConversationRO.config.query<ConversationRO>().filter { it.conversationType != "a9" }
            .sortedByDescending { it.getTimestamp() }
            .mapTo(all) { ConversationData(it.targetId, it.conversationType, RongUtile.getTargetNameSync(it.targetId, it.conversationType)) }
        bindView.contactForwardList.layoutManager = LinearLayoutManager(this)
        // Rows come from shown, not all, so positions refer to the filtered list.
        bindView.contactForwardList.adapter = object : RecyclerView.Adapter<BindViewHolder>() {
            override fun getItemCount() = shown.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                BindViewHolder(ImForwardItemMenberBinding.inflate(layoutInflater, parent, false))

            override fun onBindViewHolder(holder: BindViewHolder, position: Int) {
                val data = shown[position]
                val bind = holder.binding as ImForwardItemMenberBinding
                bind.ivHead.loadHeadById(data.targetId, data.type, true)
                bind.tvName.text = data.title
                bind.cb.visibility = if (multi) View.VISIBLE else View.GONE
                // Each toggle rebinds its row, so the checkbox tracks selected.
                bind.cb.isChecked = selected.contains(data)
                bind.llItem.throttleFirstClick {
                    if (!multi) {
                        confirm(listOf(data))
                    } else {
                        // remove returns false when the chat was not selected, and then it is
                        // added, so a tap toggles membership. The row, the strip and the count
                        // label refresh afterwards.
                        if (!selected.remove(data)) selected.add(data)
                        notifyItemChanged(position)
                        refreshSelected()
                    }
                }
            }
        }
        bindView.rvSelect.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The horizontal strip shows one 32 dp avatar per selected chat, in the order they were
        // picked.
        bindView.rvSelect.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = selected.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                Avatar(parent.context).apply { layoutParams = RecyclerView.LayoutParams(32.dpToPx(), 32.dpToPx()) }
            ) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as Avatar).loadHeadById(selected[position].targetId, selected[position].type, true)
            }
        }
        // The initial fill uses an empty keyword, which matches every target whose title is
        // non-null.
        filter("")
        refreshSelected()
    }

    private fun filter(keyword: String) {
        shown.clear()
        // The match is case-sensitive, and a null title never matches, even for an empty keyword.
        // For example, keyword "Al" keeps "Alice" but drops "alice".
        all.filterTo(shown) { it.title?.contains(keyword) ?: false }
        bindView.contactForwardList.adapter?.notifyDataSetChanged()
    }

    private fun refreshSelected() {
        bindView.llSelect.visibility = if (selected.isEmpty()) View.GONE else View.VISIBLE
        bindView.rvSelect.adapter?.notifyDataSetChanged()
        // For example, three selected chats give the send label followed by "(3)", and none gives
        // the bare label.
        if (multi) tvRight.text = getString(R.string.send) + if (selected.isEmpty()) "" else "(${selected.size})"
    }

    // The chosen chats in a list where entries can be removed again; removals come back here.
    private fun showSelected() {
        // The key depends on this instance, so reopening the list from the same screen reuses one
        // VMStore and view model.
        val key = "forward${hashCode()}"
        val store = vMStores[key] ?: VMStore().also { vMStores[key] = it }
        store.bindHost(this)
        ViewModelProvider(store, VMFactory())[SelectedListFragment.SelectedListVM::class.java].apply {
            // The view model gets a copy of the selection; the fragment edits that copy, not
            // selected.
            list.clear()
            list.addAll(selected)
            itemBindAction = { bind, item ->
                item as ConversationData
                bind.iv.loadHeadById(item.targetId, item.type, true)
                bind.tv.text = item.title
            }
            // Removes the observer from an earlier opening first, so repeated openings do not
            // stack observers on the same LiveData.
            changeList.removeObservers(this@ForwardActivity)
            changeList.observe(this@ForwardActivity) {
                // Only removals flow back: retainAll keeps the chats still in the edited list and
                // cannot add any.
                selected.retainAll(list.toSet())
                refreshSelected()
                bindView.contactForwardList.adapter?.notifyDataSetChanged()
            }
        }
        PadBaseActivity.startFragment(this, SelectedListFragment::class.java, Intent().putExtra(SelectedListFragment.KEY, key))
    }

    private fun confirm(targets: List<ConversationData>) {
        ForwardUtil.with(this).showDialog(this, targets, dialogTitle) {
            if (it) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
