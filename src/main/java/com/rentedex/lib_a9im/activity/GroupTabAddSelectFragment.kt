/*
 * Lists the kinds of tab that can be added to a conversation: a built-in group file entry and a
 * built-in web entry, followed by the CONFIG_TAB apps loaded from MessageExtAppDataSource.
 * onViewCreated reads the conversation ids from the intent and checks the shared view model's tabs
 * to set hasGroupTab. It then builds a RecyclerView whose adapter reads tabTypes, and calls
 * initData, which refills that list and refreshes the view. Pressing Add branches on the row's id:
 * group file creates the tab in place and reloads the list, web opens GroupTabAddFragment, and any
 * other app opens GroupTabConfigWebFragment. The view model lives in a store keyed by targetId, so
 * targetId must be assigned before vm is first read.
 */
package com.rentedex.lib_a9im.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.viewmodel.VMFactory
import com.rentedex.a9common.viewmodel.VMStore
import com.rentedex.a9common.viewmodel.vMStores
import com.rentedex.common.android.BindViewRecyclerAdapter
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.setRound
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.btBox
import com.rentedex.common.utils.removeAt
import com.rentedex.im.data.MessageExtAppDataSource
import com.rentedex.im.forward.LiveDataTimeUtil
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentGroupTabAddSelectBinding
import com.rentedex.lib_a9im.databinding.RvItemGroupTabAddSelectBinding
import com.rentedex.lib_a9im.utile.getAppColor
import com.rentedex.lib_a9im.utile.glideA9File
import com.rentedex.lib_a9im.widget.Watermark
import com.rentedex.lib_db.entity.MessageExtApp
import com.rentedex.lib_view_style.view.other.LineDivider
import com.rentedex.lib_view_style.view.toast.WarnType
import com.rentedex.lib_view_style.view.toast.toast
import kotlinx.coroutines.Dispatchers

class GroupTabAddSelectFragment : PadBindViewFragment<FragmentGroupTabAddSelectBinding>() {

    /**
     * Assigned in onViewCreated from the "targetId" extra; being lateinit, any read before that
     * throws, including the first access of vm, whose store key is built from it.
     */
    lateinit var targetId: String
    /**
     * Read from the intent extra "type", not "chatType", and falls back to "group" when absent.
     */
    lateinit var chatType: String
    /**
     * Backing list for the adapter; initData rebuilds it so that positions 0 and 1 always hold the
     * built-in group file and web entries.
     */
    val tabTypes = arrayListOf<MessageExtApp>()
    val tabHead = arrayListOf<GroupTabType>()
    val tabs = arrayListOf<GroupTab>()
    /**
     * Becomes true when vm.tabs already holds a GROUP_FILE tab or after a successful createTab; it
     * decides whether the group file row shows Added and is disabled.
     */
    var hasGroupTab = false

    // ViewModel shared through a store keyed by the conversation
    private val vm: ConversationHolder.HolderVM by lazy {
        // For example, targetId "abc" gives the key "conversationTababc", so every screen of the
        // same conversation resolves the same store.
        val key = "conversationTab$targetId"
        // An existing store is reused so this fragment shares one HolderVM instance with other
        // holders of the same key; otherwise a new store is registered under the key.
        val store = if (vMStores.keys.contains(key)) {
            vMStores[key]!!
        } else {
            VMStore().also { vMStores[key] = it }
        }
        store.bindHost(this)
        ViewModelProvider(store, VMFactory()).get(
            ConversationHolder.HolderVM::class.java
        )
    }

    /**
     * Opens FilePreViewGroupTabConfigFragment with the conversation ids, an empty appId and
     * request code 112.
     */
    private fun handleAddFileTypeTab(type: GroupTabType) {
        var args =
            Intent()
                .putExtra("targetId", targetId)
                .putExtra("appId", "")
                .putExtra("chatType", chatType)
        PadBaseActivity.startFragment(
            this,
            FilePreViewGroupTabConfigFragment::class.java,
            args,
            112
        )
    }

    /**
     * Shared by the web row and by web types that carry no config address; it uses the same
     * request code 112 as the file flow.
     */
    private fun handleAddNormalTypeTab() {
        var args =
            Intent()
                .putExtra("targetId", targetId)
                .putExtra("appId", "")
                .putExtra("chatType", chatType)
        PadBaseActivity.startFragment(
            this,
            GroupTabAddFragment::class.java,
            args,
            112
        )
    }

    private fun handleAddWebTypeTab(type: GroupTabType) {
        // The config page is used only when mobile or configUrl has content; with both null or
        // empty, the plain add screen opens instead.
        if (type.mobile.isNullOrEmpty() && type.configUrl.isNullOrEmpty()) {
            // 1:1常规配置网页
            handleAddNormalTypeTab()
        } else {
            // 1:1带配置的网页
            vm?.bottomFragment?.let {
                // The config page gets this fragment's vm, so both read and write the same shared
                // tab state.
                val configTabPage = GroupTabConfigWebFragment()
                    .apply { vm = this@GroupTabAddSelectFragment.vm }
                    .apply {
                        setIntent(
                            Intent()
                                .putExtra("configUrl", type.configUrl ?: type.mobile)
                                .putExtra("targetId", this@GroupTabAddSelectFragment.targetId)
                                .putExtra("appId", "")
                                .putExtra("chatType", this@GroupTabAddSelectFragment.chatType)
                        )
                    }
                // Shows the page by setting the shared bottomFragment value; when bottomFragment
                // is null, nothing is opened.
                it.value = configTabPage
            }
        }
    }

    private fun initData() {
        // A failed load is turned into an empty list, so the two built-in rows still appear.
        MessageExtAppDataSource.getApps("CONFIG_TAB")
            .errorResume { arrayListOf() }
            .next {
                // Clears isName on every loaded app before it reaches the list.
                it.forEach { app ->
                    app.isName = false
                }
                it
            }.observe(Dispatchers.Main) {
                // Clearing first keeps the repeated call made after creating a group file tab from
                // duplicating rows.
                tabTypes.clear()
                tabTypes.add(
                    MessageExtApp(
                        id = "groupFile",
                        appName = getString(R.string.group_file),
                        icon = ""
                    ).apply {
                        appName = getString(R.string.group_file)
                    }
                )
                tabTypes.add(
                    MessageExtApp(
                        id = "web",
                        appName = getString(R.string.web),
                        icon = ""
                    ).apply {
                        appName = getString(R.string.web)
                    }
                )
                // Loaded apps are appended after the two built-ins, which keeps the built-ins at
                // the top.
                tabTypes.addAll(it)
                bindView.rv.adapter?.notifyDataSetChanged()
            }

    }

    private fun jumpToExtMessageApplicationWeb(app: MessageExtApp) {
        // The whole app object goes in as "config"; unlike the other flows, no request code is
        // given.
        var args = Intent()
            .putExtra("config", app)
            .putExtra("targetId", targetId)
            .putExtra("title", getString(R.string.common_add))
            .putExtra("chatType", chatType)
        PadBaseActivity.startFragment(
            this, GroupTabConfigWebFragment::class.java, args
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a targetId the method returns early, so the list, the back button and vm are
        // never set up.
        targetId = intent?.getStringExtra("targetId") ?: return
        chatType = intent?.getStringExtra("type") ?: "group"

        // This is the first access of vm, so it must come after targetId is assigned above.
        vm.tabs.forEach {
            if (it.type == "GROUP_FILE") {
                hasGroupTab = true
            }
        }

        bindView.root.titleTv.text = getString(R.string.group_tab_add_title)
        bindView.rv.layoutManager = LinearLayoutManager(context)
        // The divider is inset 56dp from the start of each row.
        bindView.rv.addItemDecoration(
            LineDivider(
                requireContext(), paddingStart = 56.dp
            )
        )
        bindView.rv.adapter = object : BindViewRecyclerAdapter<RvItemGroupTabAddSelectBinding>(
            initAction = { vb ->
                vb.tvActionAdd.throttleFirstClick {
                    // The tag is written in onBindViewHolder, so reading it at click time gives
                    // the item currently bound to this recycled row.
                    val data = vb.root.getTag(R.id.root) as MessageExtApp

                    when (data.id) {
                        "groupFile" -> {
                            IMRequests.createTab(
                                targetId = targetId,
                                tabName = getString(R.string.group_file),
                                appType = "GROUP_FILE${System.nanoTime()}",
                                type = "GROUP_FILE"
                            ).catch(Dispatchers.Main) {
                                // Shows the server's message when there is one, otherwise the
                                // generic add failure text.
                                toast(it.message ?: getString(R.string.add_fail), WarnType.DANGER)
                            }.observe(Dispatchers.Main) {
                                toast(getString(R.string.add_success), WarnType.SUCCESS)
                                // Signals vm.getTabs through LiveDataTimeUtil so observers of the
                                // shared view model can reload the tab list.
                                LiveDataTimeUtil.postCurrentTime(vm.getTabs)
                                hasGroupTab = true
                                // The reload rebinds every row, so the group file row now reads
                                // Added and is disabled.
                                initData()
                            }
                        }
                        "web" -> {
                            handleAddNormalTypeTab()
                        }
                        else -> {
                            // Removes every capability whose type is not CONFIG_TAB from the item
                            // held in tabTypes itself, before it is passed on.
                            data.capabilities?.removeAt {
                                it.capabilityType != "CONFIG_TAB"
                            }
                            jumpToExtMessageApplicationWeb(data)
                        }
                    }
                }
                vb.tvActionAdd.btBox()
            }
        ) {
            override fun getItemCount(): Int {
                return tabTypes.size
            }

            override fun onBindViewHolder(
                itemBindView: RvItemGroupTabAddSelectBinding,
                position: Int
            ) {
                // The text, enabled state and color are reset on every bind because rows are
                // recycled; the id branches below then override them.
                val it = tabTypes[position]
                itemBindView.root.setTag(R.id.root, it)
                itemBindView.ivLogo.setRound(4f)
                itemBindView.tvActionAdd.text = getString(R.string.common_add)
                itemBindView.tvActionAdd.isEnabled = true
                itemBindView.tvActionAdd.setTextColor(
                    getColorSafety(
                        R.color.interactive_action
                    )
                )
                when (it.id) {
                    "groupFile" -> {
                        itemBindView.tvActionAdd.text =
                            getString(if (hasGroupTab) R.string.added else R.string.common_add)
                        itemBindView.tvActionAdd.setTextColor(
                            getColorSafety(
                                if (hasGroupTab) R.color.text_medium else R.color.interactive_action
                            )
                        )
                        itemBindView.tvActionAdd.isEnabled = !hasGroupTab
                        // Index 0 of the returned colors tints the icon and index 1 fills its
                        // background; the key "00" is used for group file.
                        val colorArray = "00".getAppColor()
                        itemBindView.ivLogo.setBackgroundColor(colorArray[1])
                        itemBindView.ivLogo.glideA9File(
                            R.drawable.a9_folder,
                            error = getDrawableSafety(R.drawable.ic_tab_card_def)
                        )
                        itemBindView.ivLogo.setColorFilter(colorArray[0])
                    }
                    "web" -> {
                        // The web row uses the color key "09" and a bundled drawable rather than a
                        // remote icon.
                        val colorArray = "09".getAppColor()
                        itemBindView.ivLogo.setBackgroundColor(colorArray[1])
                        itemBindView.ivLogo.glideA9File(
                            R.drawable.a9_add_tab_web,
                            error = getDrawableSafety(R.drawable.ic_tab_card_def)
                        )
                        itemBindView.ivLogo.setColorFilter(colorArray[0])
                    }
                    else -> {
                        // Other apps are colored by their appId and load their own icon, falling
                        // back to the default tab card when loading fails.
                        val colorArray = it.appId.getAppColor()
                        itemBindView.ivLogo.setBackgroundColor(colorArray[1])
                        itemBindView.ivLogo.glideA9File(
                            it.icon,
                            error = getDrawableSafety(R.drawable.ic_tab_card_def)
                        )
                        itemBindView.ivLogo.setColorFilter(colorArray[0])
                    }
                }

                itemBindView.tvName.text = it.appName
            }
        }

        bindView.root.backIv.throttleFirstClick {
            handlePhysicalBack()
        }

        // Called after the adapter is attached so the refresh at the end of initData reaches it.
        initData()

        // 水印
        Watermark.getInstance().setBackGroundColor(resources.getColor(R.color.bg_l1_default))
            .showWatermark(bindView.titleLayout)

    }


}
