/*
 * Adds a named web-link tab to a conversation. On view creation it reads the target id and type
 * from the intent, attaches the conversation's shared view model, and builds a title bar with a
 * bold finish button. Tapping finish rejects a name already used by an existing tab or by the two
 * built-in labels, requires a link, adds an https prefix when needed and calls
 * IMRequests.createTab. On success it refreshes the tab list, clears the bottom fragment and
 * returns a result. A text watcher marks the name field while its text matches a taken name.
 */
package com.rentedex.lib_a9im.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.utils.setTypeBold
import com.rentedex.a9common.viewmodel.VMFactory
import com.rentedex.a9common.viewmodel.VMStore
import com.rentedex.a9common.viewmodel.vMStores
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getString
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.im.forward.LiveDataTimeUtil
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentGroupTabAddBinding
import com.rentedex.lib_view_style.view.toast.WarnType
import com.rentedex.lib_view_style.view.toast.toast
import kotlinx.coroutines.Dispatchers

class GroupTabAddFragment : PadBindViewFragment<FragmentGroupTabAddBinding>() {

    /**
     * Stays null until onViewCreated finds a targetId in the intent.
     */
    var vm: ConversationHolder.HolderVM? = null

    /**
     * Assigned only when the intent carries a targetId; otherwise the rest of setup is skipped and
     * both stay unset.
     */
    private lateinit var targetId: String
    private lateinit var chatType: String

    private var tvFinish: TextView? = null

    override fun handlePhysicalBack(): Boolean {
        return super.handlePhysicalBack()
    }


    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        intent?.run {
            // A missing targetId leaves the whole run block, so no title, finish button or text
            // watcher is set up.
            targetId = getStringExtra("targetId") ?: return@run
            // Falls back to "group" when the intent gives no type.
            chatType = intent?.getStringExtra("type") ?: "group"

            // The view model is shared with the conversation through a store keyed by target id
            val k = "conversationTab$targetId"
            vm = if (vMStores.containsKey(k)) {
                vMStores[k]!!
            } else {
                VMStore().also { vMStores[k] = it }
            }.run {
                bindHost(this@GroupTabAddFragment)
                ViewModelProvider(this, VMFactory())[ConversationHolder.HolderVM::class.java]
            }

            bindView.root.titleTv.text = getString(R.string.add_web_tab)
            bindView.root.backIv.throttleFirstClick { handlePhysicalBack() }
            val tv = bindView.root.getRightTvInstance().apply {
                text = getString(R.string.finish)
                setTextColor(getColorSafety(R.color.interactive_primary))
                setTypeBold(true)
                bindView.root.rightLL.addView(this)
            }

            tv.throttleFirstClick {
                val list: MutableList<String> = ArrayList()
                vm?.run {
                    tabs?.forEach { list.add(it.suggestedDisplayName) }
                }
                // The two built-in labels count as taken names; the check is an exact,
                // case-sensitive match.
                list.add(tv.getString(R.string.uc_comunication))
                list.add(tv.getString(R.string.file))
                if (list.contains(bindView.name.text.toString())) {
                    tv.getString(R.string.tab_exists_tips_try_other).toast()
                    return@throttleFirstClick
                }
                if (bindView.link.text.isNullOrBlank()) {
                    tv.context.getString(R.string.input_link_tips).toast()
                    return@throttleFirstClick
                }
                IMRequests.createTab(
                    targetId, bindView.name.text.toString(), if (bindView.link.text.toString().startsWith("http")) bindView.link.text.toString() else "https://${bindView.link.text}"
                ).catch(Dispatchers.Main) {
                    (it.message ?: tv.getString(R.string.add_fail)).toast(WarnType.DANGER)
                }.observe(Dispatchers.Main) {
                    tv.getString(R.string.add_success).toast(WarnType.SUCCESS)
                    // Posts a fresh time value to getTabs so the conversation reloads its tabs.
                    vm?.getTabs?.run { LiveDataTimeUtil.postCurrentTime(this) }
                    vm?.bottomFragment?.value = null
                    // -1 is the value of Activity.RESULT_OK.
                    result(-1)
                }
            }

            tvFinish = tv

            bindView.name.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(sequence: Editable?) {
                    val str = sequence?.toString() ?: ""
                    val list: MutableList<String> = ArrayList()
                    vm?.run {
                        tabs?.forEach { list.add(it.suggestedDisplayName) }
                    }
                    list.add(getString(R.string.uc_comunication))
                    list.add(getString(R.string.file))
                    // Uses the same taken-name list as the finish button, so the field is
                    // activated exactly when finishing would be refused for a duplicate name.
                    bindView.name.isActivated = list.contains(str)
                }
            })
        }
    }

}
