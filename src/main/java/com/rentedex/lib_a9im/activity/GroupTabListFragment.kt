/*
 * Shows a bottom action dialog listing a conversation's tabs, each row with a type-specific icon,
 * and reports the tapped tab to a callback. Callers configure it through chaining calls: target
 * sets the id and type, tabs seeds the list, and onTabSelect registers the callback. Once the view
 * exists it observes tabsChange on the shared HolderVM. On each emission it rebuilds the list as a
 * fixed IM entry followed by vm.tabs, then maps that list to dialog actions.
 */
package com.rentedex.lib_a9im.activity

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.rentedex.a9common.viewmodel.VMFactory
import com.rentedex.a9common.viewmodel.VMStore
import com.rentedex.a9common.viewmodel.getVMStores
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.getFilteredDrawable
import com.rentedex.common.android.glide
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.activity.ConversationHolder.HolderVM
import com.rentedex.lib_a9im.utile.glideA9File
import com.rentedex.lib_view_style.view.dialog.FragmentBottomActionDialog

class GroupTabListFragment :
    FragmentBottomActionDialog(
        BaseApplication.instance.applicationContext.getString(R.string.more_tab)
    ) {

    private val tabs = ArrayList<GroupTab>()
    private lateinit var targetId: String
    private lateinit var chatType: String
    /**
     * Resolved on first access from the store keyed by targetId. target must therefore be called
     * before the view is created, or the lateinit read throws.
     */
    private val vm: HolderVM by lazy {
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
        store.bindHost(this)
        ViewModelProvider(store, VMFactory()).get(HolderVM::class.java)
    }
    private var tabSelectAction: ((GroupTab) -> Unit)? = null

    /**
     * FILE and WEBSITE/MENU_PORTAL tabs fall back to a blue or purple colour when colorBg is null.
     * Other types return colorBg as is, which may be null.
     */
    private fun GroupTab.getBgColor(): Int? {
        return when (this.type) {
            "FILE" -> colorBg ?: getColorSafety(R.color.blue_50)
            "WEBSITE", "MENU_PORTAL" -> colorBg ?: getColorSafety(R.color.purple_50)
            else -> colorBg
        }
    }

    /**
     * Picks a bundled drawable by type, with a generic card drawable for any other type.
     */
    private fun GroupTab.getPlaceHolder(): Drawable? {
        return when (this.type) {
            "FILE" -> getDrawableSafety(R.drawable.a9_add_tab_file)
            "WEBSITE", "MENU_PORTAL" -> getDrawableSafety(R.drawable.a9_add_tab_web)
            else -> getDrawableSafety(R.drawable.ic_tab_card_def)
        }
    }

    /**
     * Replaces the dialog's actions with one per entry of tabs, in list order. Each action's click
     * passes its tab to tabSelectAction, or does nothing when no callback is set.
     */
    private fun updateTabs() {
        updateActions(
            tabs.map { tab ->
                FragmentBottomActionDialog.Action(
                    tab.suggestedDisplayName,
                    iconLoader = { img ->
                        img.setColorFilter(Color.TRANSPARENT)
                        val theme = arrayOf(
                            BaseApplication.instance.applicationContext.getColorSafety(R.color.brand1_6),
                            BaseApplication.instance.applicationContext.getColorSafety(R.color.brand1_1)
                        )
                        when (tab.type) {
                            "IM" -> {
                                // theme[1] (brand1_1) is the background and theme[0] (brand1_6)
                                // the tint. The IM row loads a message drawable filtered with
                                // theme[0] and also applies theme[0] as the view's colour filter.
                                img.setBackgroundColor(theme[1])
                                img.glide(
                                    getFilteredDrawable(
                                        R.drawable.a9_message,
                                        theme[0]
                                    )
                                )
                                img.setColorFilter(theme[0])
                            }

                            "FILE" -> {
                                val mtheme =
                                    tab.colorBg ?: getColorSafety(R.color.blue_50)
                                img.setBackgroundColor(mtheme)
                                img.glide(getDrawableSafety(R.drawable.a9_add_tab_file))
                                // Unlike the other branches, the filter is cleared here, so the
                                // file drawable keeps its own colours over colorBg or blue_50.
                                img.clearColorFilter()
                            }

                            "GROUP_FILE" -> {
                                img.setBackgroundColor(theme[1])
                                img.glideA9File(
                                    R.drawable.a9_folder,
                                    error = getDrawableSafety(R.drawable.ic_tab_card_def)
                                )
                                img.setColorFilter(theme[0])
                            }

                            "WEBSITE", "MENU_PORTAL" -> {
                                img.setBackgroundColor(theme[1])
                                img.glideA9File(
                                    R.drawable.a9_add_tab_web,
                                    error = getDrawableSafety(R.drawable.ic_tab_card_def)
                                )
                                img.setColorFilter(theme[0])
                            }

                            else -> {
                                img.setBackgroundColor(theme[1])
                                // Other types load the tab's own icon, showing the generic card
                                // drawable on error.
                                img.glideA9File(
                                    tab.icon ?: "",
                                    error = getDrawableSafety(R.drawable.ic_tab_card_def)
                                )
                                img.setColorFilter(theme[0])
                            }
                        }
                    }, action = {
                        tabSelectAction?.invoke(tab)
                    }
                )
            }
        )
    }

    fun onTabSelect(tabSelectAction: (GroupTab)->Unit):GroupTabListFragment {
        this.tabSelectAction = tabSelectAction
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each tabsChange emission, such as the one posted after a successful edit, discards the
        // current list and rebuilds it.
        vm.tabsChange.observe(viewLifecycleOwner){
            tabs.clear()
            // The built-in IM entry always comes first; its label is one the edit screen refuses
            // as a tab name.
            tabs.add(GroupTab("",getString(R.string.uc_comunication),"IM").apply {
                icon = R.drawable.a9_message
                colorBg = getColorSafety(R.color.interactive_action)

            })
            tabs.addAll(vm.tabs)
            updateTabs()
        }
    }

    /**
     * Seeds the list, but the observer replaces these contents whenever tabsChange emits.
     */
    fun tabs(tabs: ArrayList<GroupTab>): GroupTabListFragment {
        this.tabs.clear()
        this.tabs.addAll(tabs)
        return this@GroupTabListFragment
    }

    fun target(targetId: String, chatType: String): GroupTabListFragment {
        this.targetId = targetId
        this.chatType = chatType
        return this@GroupTabListFragment
    }

}
