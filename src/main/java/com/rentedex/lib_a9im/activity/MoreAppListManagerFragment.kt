/*
 * Lists message extension apps and lets the user start one of an app's capabilities whose type
 * matches `abilityType`. The app list comes from the `APP_List` extra when it is present, and
 * otherwise from `MessageExtAppDataSource`. Either path replaces `appList` wholesale and refreshes
 * the adapter. Tapping a row with exactly one matching capability opens it directly; any other
 * count shows a single reused option dialog. The chosen capability opens `MessageExtAppFragment`,
 * and a successful result's "params" string is passed back to this screen's caller.
 * `onViewCreated` must set `targetId`, `chatType` and `abilityType` before any tap, because the
 * jump reads them.
 */
package com.rentedex.lib_a9im.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.common.android.BindViewRecyclerAdapter
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.glide
import com.rentedex.common.android.setRound
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.im.data.MessageExtAppDataSource
import com.rentedex.im.msg.Content
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentMoreAppListManagerBinding
import com.rentedex.lib_a9im.databinding.RvMoreAppListManagerBinding
import com.rentedex.lib_db.entity.CapAbility
import com.rentedex.lib_db.entity.MessageExtApp
import com.rentedex.lib_view_style.view.dialog.OptionDialog
import com.rentedex.lib_view_style.view.other.LineDivider
import kotlinx.coroutines.Dispatchers

class MoreAppListManagerFragment : PadBindViewFragment<FragmentMoreAppListManagerBinding>() {

    companion object {
        const val TYPE = "type"
        const val TYPE_EDIT = "type_edit"

        const val APP_List ="appList"
    }

    /**
     * One dialog for all rows: it is created on the first tap, and later taps replace its options.
     */
    private var commandDialog: OptionDialog? = null

    /**
     * Drives both the capability filter on each row and the branch chosen in
     * `jumpToExtMessageApplicationWeb`.
     */
    lateinit var abilityType: String
    private lateinit var targetId: String
    private lateinit var chatType: String
    private var message: Content? = null
    private var mIsModifySomeThings = false
    private var type: String? = null

    /**
     * Each option captures its own capability and the app id, so picking it opens that exact
     * capability.
     */
    private fun createOptionDialog(context: Context, id: String?, capabilities: List<CapAbility>) {
        commandDialog = OptionDialog(
            context, capabilities.map {
                OptionDialog.Option(it.operationName ?: "") {
                    jumpToExtMessageApplicationWeb(it, id)
                }
            }.toMutableList())
    }

    /**
     * Only "QUICK_MSG" and "PLUS_MSG" open a page; any other value, including the "CONFIG_TAB"
     * default, does nothing. "QUICK_MSG" also requires a message from the intent and passes it
     * along, while "PLUS_MSG" sends none. Results other than OK with data are ignored.
     */
    private fun jumpToExtMessageApplicationWeb(it: CapAbility, id: String?) {
        if (abilityType == "QUICK_MSG") {
            message?.apply {
                MessageExtAppFragment.start(
                    this@MoreAppListManagerFragment, it, targetId, id ?: "", chatType,
                    message!!
                ) { resultCode, data ->
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        //如果快捷菜单被点击后,需要返回当前页面,进行Finish,并传递参数到外界
                        result(
                            Activity.RESULT_OK, Intent().apply {
                                putExtra(
                                    "params", data.getStringExtra(
                                        "params"
                                    )
                                )
                            })
                    }
                }
            }
        } else if (abilityType == "PLUS_MSG") {
            MessageExtAppFragment.start(
                this@MoreAppListManagerFragment, it, targetId, id ?: "", chatType
            ) { resultCode, data ->
                if (resultCode == Activity.RESULT_OK && data != null) {
                    //如果+菜单被点击后,需要返回当前页面,进行Finish,并传递参数到外界
                    result(
                        Activity.RESULT_OK, Intent().apply {
                            putExtra(
                                "params", data.getStringExtra(
                                    "params"
                                )
                            )
                        })
                }
            }
        }
    }

    /**
     * Backing list for the adapter; both load paths clear it before adding, so items never
     * accumulate across loads.
     */
    val appList: ArrayList<MessageExtApp> = ArrayList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        intent?.apply {
            // `apply` is inline, so this `return` leaves `onViewCreated` itself: without a target
            // id the title, list and loading are never set up.
            targetId = getStringExtra("targetId") ?: return
            chatType = getStringExtra("chatType") ?: ""
            message = getSerializableExtra("message") as? Content
        }

        // Read after the intent block, so it falls back to "CONFIG_TAB" when the extra or the
        // whole intent is missing.
        abilityType = intent?.getStringExtra(TYPE) ?: "CONFIG_TAB"

        bindView.titleLl.backLL.throttleFirstClick {
            handlePhysicalBack()
        }
        bindView.titleLl.titleTv.text = getString(R.string.more)

        bindView.rv.layoutManager = LinearLayoutManager(context)

        bindView.rv.addItemDecoration(LineDivider(requireContext(), 0, 64.dpToPx()))

        bindView.rv.adapter = object : BindViewRecyclerAdapter<RvMoreAppListManagerBinding>() {
            override fun getItemCount() = appList.size

            override fun onBindViewHolder(bv: RvMoreAppListManagerBinding, position: Int) {
                val app = appList[position]
                bv.root.setTag(com.rentedex.lib_a9im.R.id.root, app)
                bv.tvName.text = app.appName

                bv.ivLogo.setRound(4f)
                bv.ivLogo.glide(
                    app.icon, getDrawableSafety(
                        com.rentedex.lib_a9im.R.drawable.ic_lined_add_bug
                    )
                )

                bv.root.throttleFirstClick {
                    // Example: an app with capability types QUICK_MSG, PLUS_MSG and QUICK_MSG,
                    // viewed with `abilityType` "QUICK_MSG", gives two entries, so the dialog path
                    // is taken. Zero matches also take the dialog path, with no options.
                    val appCommandList =
                        app.capabilities?.filter { it.capabilityType == abilityType } ?: emptyList()
                    if (appCommandList.size == 1) {
                        jumpToExtMessageApplicationWeb(appCommandList[0], app.id)
                    } else {
                        //先关闭已显示的
                        commandDialog?.apply {
                            if (isShowing) {
                                dismiss()
                            }
                        }
                        //优先使用已有对象,避免多次new view问题
                        if (commandDialog == null) {
                            createOptionDialog(requireContext(), app.id, appCommandList)
                        } else {
                            // Rebuilds the options for the tapped app, so the ids they capture
                            // belong to that row and not to the row that first created the dialog.
                            commandDialog?.setOptionsLayoutView(appCommandList.map {
                                OptionDialog.Option(it.operationName ?: "") {
                                    jumpToExtMessageApplicationWeb(it, app.id)
                                }
                            }.toMutableList())
                        }
                        commandDialog?.show()
                    }
                }
            }
        }

        // `as?` gives null when the extra is absent or is not an `ArrayList`, and that sends
        // loading to the data source instead.
        val list = intent?.getSerializableExtra(APP_List) as? ArrayList<MessageExtApp>
        if (list != null) {
            this@MoreAppListManagerFragment.appList.clear()
            this@MoreAppListManagerFragment.appList.addAll(list)
            bindView.rv.adapter?.notifyDataSetChanged()
        } else {
            // Observed on `Dispatchers.Main`, so the list is changed and the adapter notified on
            // the main thread, as the RecyclerView requires.
            MessageExtAppDataSource.getApps(abilityType, true).observe(Dispatchers.Main) {
                this@MoreAppListManagerFragment.appList.clear()
                this@MoreAppListManagerFragment.appList.addAll(it)
                bindView.rv.adapter?.notifyDataSetChanged()
            }
        }
    }

}
