/*
 * Shows an editor for one existing group tab's name and link, and saves the change to the server.
 * The conversation's HolderVM is fetched from a shared VMStore keyed by the target id.
 * GroupTabListFragment uses the same key, so both screens see one tabs list. Finish validates the
 * input and sends IMRequests.updateTab. It then copies the new values onto the matching HolderVM
 * tab and posts a time to tabsChange so observers rebuild. A text watcher marks the name field
 * while it clashes with another tab.
 */
package com.rentedex.lib_a9im.activity

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.utils.setTypeBold
import com.rentedex.a9common.viewmodel.VMFactory
import com.rentedex.a9common.viewmodel.VMStore
import com.rentedex.a9common.viewmodel.getVMStores
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getString
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.toJson
import com.rentedex.im.forward.LiveDataTimeUtil
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.activity.ConversationHolder.HolderVM
import com.rentedex.lib_a9im.databinding.FragmentGroupTabEditBinding
import com.rentedex.lib_view_style.view.toast.WarnType
import com.rentedex.lib_view_style.view.toast.toast

import kotlinx.coroutines.Dispatchers

class GroupTabEditFragment : PadBindViewFragment<FragmentGroupTabEditBinding>() {

    private var tvFinish: TextView? = null

    private lateinit var targetId: String
    private lateinit var chatType: String
    var vm: HolderVM? = null

    /* -------------------------------- lafe cycle ------------------------------- */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView.apply {
            // Without a targetId extra the method returns here, so no store, title, button or
            // listeners are set up.
            targetId = intent?.getStringExtra("targetId") ?: return
            // chatType falls back to "group" when the type extra is absent.
            chatType = intent?.getStringExtra("type") ?: "group"
            // Reuse the store registered for this conversation, or create one
            val storeKey = "conversationTab$targetId"
            val vmStores = getVMStores()
            val store: VMStore
            if (vmStores.keys.contains(storeKey)) {
                store = vmStores[storeKey]!!
            } else {
                store = VMStore()
                vmStores[storeKey] = store
            }
            store.bindHost(this@GroupTabEditFragment)
            vm = ViewModelProvider(store, VMFactory()).get(HolderVM::class.java)
            // The groupTab extra is required here, because the cast to a non-null GroupTab throws
            // if it is missing.
            val editGroupTab = intent?.getSerializableExtra("groupTab") as GroupTab
            root.titleTv.text = getString(R.string.set)
            root.backIv.throttleFirstClick {
                handlePhysicalBack()
            }
            root.backIv.setImageResource(R.drawable.ic_close)
            (activity as? PadBaseActivity)?.outBottom = true
            name.setText(editGroupTab.suggestedDisplayName)
            link.setText(editGroupTab.websiteUrl)

            root.getRightTvInstance().apply {
                text = getString(R.string.finish)
                setTextColor(getColorSafety(R.color.system_60))
                setTypeBold(false)
                root.rightLL.addView(this)
                throttleFirstClick {
                    val tabNames = ArrayList<String?>()
                    // The tab's own original name is filtered out, so keeping it unchanged passes.
                    // For example, with tabs Docs and Wiki while editing Wiki, the forbidden list
                    // is Docs plus the two built-in labels, so Wiki is accepted and Docs is
                    // rejected.
                    vm?.tabs?.filter { it.suggestedDisplayName != editGroupTab.suggestedDisplayName }?.map { it.suggestedDisplayName }?.let { tabNames.addAll(it) }
                    tabNames.add(getString(R.string.uc_comunication))
                    tabNames.add(getString(R.string.file))
                    if (tabNames.contains(name.text.toString())) {
                        toast(getString(R.string.tab_exists_tips_try_other))
                        return@throttleFirstClick
                    }
                    if (link.text.isNullOrBlank()) {
                        toast(getContext().getString(R.string.input_link_tips))
                        return@throttleFirstClick
                    }
                    // The matching tab is looked up by JSON equality before the next three
                    // assignments mutate editGroupTab; after them its JSON would no longer match.
                    // If nothing matches, tab stays null and only the server copy gets the new
                    // values.
                    val tab = vm?.tabs?.firstOrNull { it.toJson() == editGroupTab.toJson() }
                    editGroupTab.websiteUrl = link.text.toString()
                    // Both the web and the mobile URL take the single link field.
                    editGroupTab.mobileUrl = link.text.toString()
                    editGroupTab.suggestedDisplayName = name.text.toString()
                    intent?.getStringExtra("targetId")?.let { targetId ->
                        IMRequests.updateTab(targetId,editGroupTab).catch(Dispatchers.Main) { toast(it.message?:"") }.observe(
                            Dispatchers.Main
                        ) {
                            toast(getString(R.string.save_success), WarnType.SUCCESS)
                            // The display name and both URLs are copied onto the HolderVM tab.
                            tab?.suggestedDisplayName = editGroupTab.suggestedDisplayName
                            tab?.websiteUrl = editGroupTab.websiteUrl
                            tab?.mobileUrl = editGroupTab.mobileUrl
                            // Posting to tabsChange makes GroupTabListFragment's observer rebuild
                            // its action list from vm.tabs.
                            vm?.tabsChange?.let { LiveDataTimeUtil.postCurrentTime(it) }
                            // The OK result is reported only after the server call succeeds.
                            result(Activity.RESULT_OK)
                        }
                    }
                }
                tvFinish = this
            }

            name.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    var changedTabName =
                        s?.toString() ?: ""
                    val tabNames = ArrayList<String?>()
                    vm?.tabs?.filter { it.suggestedDisplayName != editGroupTab.suggestedDisplayName }?.map { it.suggestedDisplayName }?.let { tabNames.addAll(it) }
                    tabNames.add(getString(R.string.uc_comunication))
                    tabNames.add(getString(R.string.file))
                    // This only flags the field; saving is blocked separately by the same check in
                    // the Finish handler.
                    name.isActivated = tabNames.contains(changedTabName)
                }
            })

        }


    }

}
